/*
 * A portrait call screen that shows over the lock screen, opened through startCallActivity or
 * startCallActivityWithCard, which pack the number, call direction and card number into intent
 * extras that onCreate reads back. For an incoming call, loadCallInfo picks a video URL and id,
 * then a handler message adds a CallView as an overlay. For an outgoing call, the state is
 * reported to AppInitializer and the call view is added at once. The activity registers itself as
 * a static listener on PhoneCallService and AppInitializer; onCallEnded finishes it through the
 * same handler. FloatingService runs while the activity is paused and stops when it resumes or is
 * destroyed.
 */
package com.velrario.app.linggan.calling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenvivel.rings.R;

public class CallingActivity extends Activity implements SensorEventListener, PhoneCallService.CancelListener,
		PhoneCallService.NumberListener, AppInitializer.CallEventListener {
	private PhoneCallService.CallDirection callType;
	String phoneNumber;
	CallingManager callController;
	CallInfo videoInfo;
	String videoUrl = "";
	int singId;
	View overlayView;
	int cardNumber;
	public RelativeLayout rootLayout;
	CallView callView;
	private final int defaultMode = 1;
	
	CallHelper callHelper;

	private SensorManager sensorManager;

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// For a proximity sensor, values[0] is a distance in centimetres; many sensors report
			// only 0 or the maximum range, so this test works as a near/far switch.
			float value = event.values[0];
			Log.d("bobowa", "proximity=" + value);
			// A reading below the sensor's maximum range (object near) raises the cover view that
			// swallows touches. Any other value hides the cover.
			if (value < event.sensor.getMaximumRange()) {
				noClickView.setVisibility(View.VISIBLE);
			} else {
				noClickView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Called last in onCreate and unregistered in onDestroy.
	 */
	public void registerProximitySensor() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

	}

	private RelativeLayout noClickView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("bobowa", "CallingActivity onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.lgaar_activity_call);
		// These static registrations happen before the extras check, so they are made even when
		// onCreate finishes early.
		PhoneCallService.setCancelListener(this);
		PhoneCallService.setNumberListener(this);
		rootLayout = (RelativeLayout) this.findViewById(R.id.root);
		noClickView = (RelativeLayout) this.findViewById(R.id.no_click_view);
		noClickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consumes clicks while the cover view is shown
			}
		});
		AppInitializer.setCallEventListener(this);
		callController = CallingManager.getInstance(this);

		// Show over the lock screen and turn the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		if (getIntent() != null) {
			phoneNumber = getIntent().getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			// EXTRA_MIME_TYPES is reused as the key for the CallDirection; it must match the key
			// in startCallActivityWithCard. The card number is -1 when absent.
			callType = (PhoneCallService.CallDirection) getIntent().getSerializableExtra(Intent.EXTRA_MIME_TYPES);
			cardNumber = getIntent().getIntExtra("cardNumber", -1);
			Log.d("bobowa", "cardNumber=" + cardNumber);
		}

		// An intent missing either extra ends here, for example the bare intent from
		// FloatingService's tap handler. It opens the system call-button screen, ignores any
		// launch failure, and finishes without registering the sensor.
		if (callType == null || phoneNumber == null) {
			try {
				Intent i = new Intent("android.intent.action.CALL_BUTTON");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				Log.d("bobowa", "startActivity=");
			} catch (Throwable e) {

			}
			Log.d("bobowa", "finish=");
			finish();
			return;
		}

		if (callType == PhoneCallService.CallDirection.CALL_IN) {
			loadCallInfo();
			// The overlay is not added here: message 0 is queued and adds it on a later turn of
			// the main thread.
			handler.sendEmptyMessage(0);
		} else if (callType == PhoneCallService.CallDirection.CALL_OUT) { // 显示呼出页面
			AppInitializer.notifyCallState("CALL_OUT", phoneNumber, "", "",
					-1);
			callView = new CallView();
			View view = callView.createView(this, true, phoneNumber);//通话界面
			rootLayout.addView(view);
		}
		registerProximitySensor();
	}

	@Override
	protected void onDestroy() {
		Log.d("bobowa", "callingactivity   onDestroy");
		super.onDestroy();
		stopFloatingWindow();
		// Drops queued 0 or 1 messages so that neither adds a view to, nor finishes, a destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		try {
			if (sensorManager != null)
				sensorManager.unregisterListener(this);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d("bobowa", "keyCode=" + keyCode);

		// Back is consumed (true), so it cannot close the call screen; every other key returns
		// false and is left unhandled here.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume: the floating window exists only while this screen is not in front.
		startFloatingWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopFloatingWindow();
	}

	@Override
	public void onCancel() {
		finish();
	}

	/**
	 * A per-number song id is looked up in SongCache; a cached song overrides the URL and id from
	 * the default CallInfo. Each loader is closed right after its single read.
	 */
	public void loadCallInfo() {
		CallInfoLoader loader = new CallInfoLoader(new ContextHolder(this));
		videoInfo = loader.load();
		loader.close();

		String songId = AudioUtil.getSongId(this, phoneNumber);
		SongCache songCache = new SongCache(new ContextHolder(this));
		CachedSong song = songCache.find(songId);
		songCache.close();
		if (song == null) {
			videoUrl = videoInfo.getVideoUrl();
			singId = videoInfo.getSingId();
		} else {
			videoUrl = song.getVideoUrl();
			singId = song.getSingId();
		}
		Log.d("bobowa", "videoUrl=" + videoUrl);
		Log.d("bobowa", "singId=" + singId);
	}

	public void stopCall() {
		callController.stop();
	}

	/**
	 * Does nothing until message 0 has set overlayView. It then replaces that overlay with a
	 * call-mode CallView (true) and resumes the controller.
	 */
	public void refreshCallView() {
		if (overlayView != null && rootLayout != null) {
			rootLayout.removeView(overlayView);
			callView = new CallView();
			View view = callView.createView(this, true, phoneNumber);
			rootLayout.addView(view);
			callController.resume();
		}
	}

	public CallingManager getCallController() {
		return callController;
	}

	public void startFloatingWindow() {
		Intent it = new Intent(this, FloatingService.class);
		startService(it);
	}

	public void stopFloatingWindow() {
		Intent it = new Intent(this, FloatingService.class);
		stopService(it);
	}

	public static void startCallActivity(Context context, String phoneNumber, PhoneCallService.CallDirection calltype) {
		// Passes -1, the same value onCreate uses when the extra is missing.
		startCallActivityWithCard(context, phoneNumber, calltype, -1);
	}

	public static void startCallActivityWithCard(Context context, String phoneNumber, PhoneCallService.CallDirection calltype, int cardNumber) {
		Log.d("bobowa", "actionStart");
		Intent i = new Intent(context, CallingActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(Intent.EXTRA_MIME_TYPES, calltype);
		i.putExtra(Intent.EXTRA_PHONE_NUMBER, phoneNumber);
		i.putExtra("cardNumber", cardNumber);
		context.startActivity(i);
	}

	@Override
	public void onCallEnded() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Message 0 builds the incoming overlay (false flag); message 1 finishes. The Handler is built
	 * during field initialisation on the main thread, so onCallEnded may post from any thread and
	 * finish still runs on the main thread.
	 */
	Handler.Callback handlerCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					callView = new CallView();
					overlayView = callView.createView(CallingActivity.this, false, phoneNumber);
					rootLayout.addView(overlayView);
					break;
				case 1:
					finish();
					break;
				default:
					break;
			}
			return true;
		}
	};
	Handler handler = new Handler(handlerCallback);

	@Override
	public void onNumber(String number) {
		// callView stays null until one of the two creation paths has run.
		if (callView != null)
			callView.updateNumber(number);
	}

}
