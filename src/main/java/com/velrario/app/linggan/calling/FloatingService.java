/*
 * Shows a small draggable window over other apps while the call screen is in the background. A tap
 * on it reopens CallingActivity. onCreate adds the window at the position saved in
 * AppInitializer.floatingX/Y. Each start command re-binds the child views and the drag listener.
 * Each touch release writes the position back, so the next instance opens where the last one was
 * left. As a FloatingEventListener, onTimeChanged makes the window taller and shows the passed
 * time text.
 */
package com.velrario.app.linggan.calling;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.R;

public class FloatingService extends Service implements AppInitializer.FloatingEventListener {

	LayoutInflater inflater;
	LayoutParams layoutParams;
	WindowManager windowManager;
	View floatingView;
	ImageView floatingImage;

	GestureDetector gestureDetector;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		createFloatingWindow();
		AppInitializer.setFloatingEventListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("bobowa", "floatService   onDestroy");
		if (floatingView != null) {
			try {
				windowManager.removeView(floatingView);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Runs on every startService call, resetting the text to the default string.
		// START_NOT_STICKY means the service is not recreated after its process is killed.
		bindViews();

		return Service.START_NOT_STICKY;
	}

	private void createFloatingWindow() {
		windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = createLayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.x = AppInitializer.floatingX;
		layoutParams.y = AppInitializer.floatingY;
		inflater = LayoutInflater.from(getApplication());
		floatingView = inflater.inflate(R.layout.lgaar_floating_layout, null);
		try {
			// A failed addView, for example without overlay permission, is swallowed; floatingView
			// stays set, so onDestroy's removal is also wrapped in try.
			windowManager.addView(floatingView, layoutParams);
		} catch (Exception e) {
		}

	}

	private void bindViews() {

		floatingImage = (ImageView) floatingView.findViewById(R.id.floating_imageView);
		timeText = (TextView) floatingView.findViewById(R.id.time);
		rootView = floatingView.findViewById(R.id.root);

		timeText.setText(getResources().getString(R.string.lgaar_phone_float_text));
		floatingImage.setOnTouchListener(new DragTouchListener());
	}

	private class DragTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					// Raw coordinates are screen-based and stay valid while the window moves under
					// the finger; the window position at press time is kept for the tap test.
					isMove = false;
					lastRawX = (int) event.getRawX();
					lastRawY = (int) event.getRawY();
					downLocalX = (int) event.getX();
					downLocalY = (int) event.getY();
					initialWindowX = layoutParams.x;
					initialWindowY = layoutParams.y;
					break;
				case MotionEvent.ACTION_UP:
					upLocalX = (int) event.getX();
					upLocalY = (int) event.getY();
					// A tap is a release whose window moved under 20 px on both axes since the
					// press: dragging 15 px right and 5 px down opens CallingActivity, while 25 px
					// right only moves the window.
					if (Math.abs(initialWindowX - layoutParams.x) < 20
							&& Math.abs(initialWindowY - layoutParams.y) < 20) {
						isMove = true;
						//进入通通界面
						Log.d("bobowa", "isMove = true;");
						Intent i = new Intent(FloatingService.this, CallingActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
					AppInitializer.floatingX = layoutParams.x;
					AppInitializer.floatingY = layoutParams.y;

					break;
				case MotionEvent.ACTION_MOVE:

					rawX = (int) event.getRawX();
					rawY = (int) event.getRawY();
					// Adds the raw movement since the previous event: if lastRawX is 100 and rawX
					// is 130, x grows by 30.
					layoutParams.x += rawX - lastRawX;
					layoutParams.y += rawY - lastRawY;
					windowManager.updateViewLayout(floatingView, layoutParams);
					lastRawX = rawX;
					lastRawY = rawY;
					break;
			}
			// Returning true keeps the MOVE and UP events of the gesture coming to this listener.
			return true;
		}
	}

	private int lastRawX;
	private int lastRawY;
	private int initialWindowX;
	private int initialWindowY;

	private int upLocalX;
	private int upLocalY;
	private int downLocalX;
	private int downLocalY;
	private View rootView;
	private int rawX;
	private int rawY;
	private boolean isMove;

	public LayoutParams createLayoutParams() {
		// Also assigns the field, which the drag handler and onTimeChanged then keep changing.
		layoutParams = new LayoutParams();

		// From API 26, apps may only use TYPE_APPLICATION_OVERLAY for such windows; older levels
		// fall back to earlier types.
		if (Build.VERSION.SDK_INT >= 26) {
			layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if (Build.VERSION.SDK_INT >= 24) {
			layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		} else if (Build.VERSION.SDK_INT >= 19) {
			layoutParams.type = LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = LayoutParams.TYPE_PHONE;
		}

		layoutParams.format = PixelFormat.RGBA_8888;
		// Touches outside the window pass to the apps below it, and key focus stays with them.
		layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams
				.FLAG_IGNORE_CHEEK_PRESSES | LayoutParams.FLAG_SHOW_WHEN_LOCKED;

		layoutParams.width = 160;
		layoutParams.height = 160;
		return layoutParams;
	}

	private TextView timeText;

	@Override
	public void onTimeChanged(String time) {
		try {
			if (floatingView != null && windowManager != null) {
				// The window grows from 160 to 210 px, making room for the time text shown below.
				layoutParams.height = 210;
				windowManager.updateViewLayout(floatingView, layoutParams);
			}

			if (timeText != null && time != null) {
				timeText.setText(time);
				timeText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

	}

}
