/*
 * Shows the locally stored videos as a grid of three-cell rows and handles a newly picked file.
 * onCreate builds the rows from AppConfig.localVideos. Thumbnails that are ready load at once, and
 * the remaining cells are collected in items together with their image views. The back key
 * forwards AppState.mode to returnHandler. A file returned for REQUEST_PICK_FILE becomes a
 * VideoInfo at the head of AppConfig.localVideos. In modes 0, 11 and 12 it is also applied as the
 * default video or as the video for AppState.target.
 */
package com.velrario.app.linggan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velrario.app.linggan.config.AppConfig;
import com.velrario.app.linggan.config.AppState;
import com.velrario.app.linggan.model.CollectionItem;
import com.velrario.app.linggan.model.PickedFile;
import com.velrario.app.linggan.model.VideoInfo;
import com.velrario.app.linggan.util.PickedFileReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.rings.R;

import java.util.Vector;

public class AppCollectionMenu extends Activity {

	/**
	 * onActivityResult acts only on this request code and ignores results for any other.
	 */
	public static final int REQUEST_PICK_FILE = 0;

	public AppCollectionMenu context = null;
	public LayoutInflater inflater;
	/**
	 * Pairs each video whose thumbnail was not ready during grid building with the ImageView meant
	 * to show it; onCreate and onDestroy both replace it with an empty vector.
	 */
	public Vector<CollectionItem> items = new Vector<CollectionItem>();

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.collectionmenu);
		context = this;
		inflater = LayoutInflater.from(this);
		RelativeLayout moreVideoItem = (RelativeLayout) findViewById(R.id.collectionmenubg);
		moreVideoItem.setOnClickListener(new CollectionMenuBackgroundClickListener(this));
		LinearLayout mainLinearLayout = (LinearLayout) findViewById(R.id.maincontent);

		View collection_menu_collect = findViewById(R.id.collection_menu_collect);
		View collection_menu_self = findViewById(R.id.collection_menu_self);

		collection_menu_collect.setOnClickListener(new CollectionMenuCollectClickListener(this));
		collection_menu_self.setOnClickListener(new CollectionMenuSelfClickListener(this));
		items = new Vector<CollectionItem>();
		// Rows of three cells; the index only advances over cells that get a video
		for (int i = 0; i < AppConfig.localVideos
				.size();) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.locationvideorow, mainLinearLayout, false);
			// With five videos, row one fills cells for indices 0 to 2 and row two for 3 and 4.
			// Row two's third cell finds i equal to 5, so it is hidden and the outer loop stops
			// after two rows. An empty list produces no rows at all.
			for (int j = 0; j < 3; j++) {
				RelativeLayout rowbodys = (RelativeLayout) inflater.inflate(
						R.layout.rowbodys, layout, false);
				RelativeLayout lvb = (RelativeLayout) inflater.inflate(
						R.layout.locationvideobody, rowbodys, false);
				ImageView lvbbit = (ImageView) lvb
						.findViewById(R.id.locationvideobodybit);
				if (AppConfig.localVideos
						.size() > i) {
					if (i >= 0) {
						final VideoInfo videoInfo = AppConfig.localVideos
								.get(i);
						// A ready thumbnail is shown from its local file through ImageLoader;
						// otherwise nothing is loaded here and the cell is only recorded in items.
						if (videoInfo.isThumbnailReady()) {
							ImageLoader.getInstance().displayImage(
									"file://" + videoInfo.getImagePath(), lvbbit,
									UILApplication.displayOptions);
						} else {
							CollectionItem li = new CollectionItem();
							li.video = videoInfo;
							li.imageView = lvbbit;
							items.addElement(li);
						}
						lvbbit.setOnClickListener(new CollectionMenuVideoClickListener(this, videoInfo));
					}
					i++;
				} else {
					// Padding cells are INVISIBLE rather than GONE, so they still take up space
					// and the last row keeps its three-column spacing.
					lvb.setVisibility(View.INVISIBLE);
					lvbbit.setVisibility(View.INVISIBLE);
				}
				rowbodys.addView(lvb);

				layout.addView(rowbodys);
			}
			mainLinearLayout.addView(layout);
		}
		startupHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@SuppressLint("HandlerLeak")
	public Handler returnHandler = new CollectionMenuBackHandler(this);

	@SuppressLint("HandlerLeak")
	public Handler startupHandler = new CollectionMenuStartupHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnHandler.sendEmptyMessage(AppState.mode);
			return true;
		}
		// Back is consumed, so the default back behaviour never runs here; other keys get default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Drops the references to the recorded cells, the inflater and the activity itself before
		// requesting a collection.
		items = new Vector<CollectionItem>();
		inflater = null;
		context = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PICK_FILE:
			if (resultCode == RESULT_OK) {
				
				// 得到选择的自拍文件信息
				PickedFile pickedFile = PickedFileReader.read(context, data.getData());

				// A null result from PickedFileReader gets the same failure toast as a cancelled
				// or failed pick.
				if (pickedFile != null) {
					// The picked file is tagged with type L, and only title, source path, id,
					// duration, size and checksum are copied into the new local VideoInfo.
					pickedFile.setType("L");

					VideoInfo vi = new VideoInfo();
					vi.setRemote(false);
					vi.setTitle(pickedFile.getTitle());

					vi.setSourcePath(pickedFile.getSourcePath());
					vi.setVideoId(pickedFile.getVideoId());

					vi.setDuration(pickedFile.getDuration());

					vi.setSize(pickedFile.getSize());
					vi.setChecksum(pickedFile.getChecksum());

					vi.prepareThumbnail();
					// Inserting at index 0 makes the new video the head of the shared list, which
					// is why the branches below read get(0).
					AppConfig.localVideos
							.add(0, vi);

					UILApplication.logEvent("1012");
					Toast.makeText(context, "自拍文件存储成功！",
							Toast.LENGTH_LONG).show();
					// Mode 0 makes the new video the default. Modes 11 and 12 both assign it to
					// AppState.target. Any other mode only stores it in the list.
					if (AppState.mode == 0) {
						AppConfig.setDefaultVideo(AppConfig.localVideos
								.get(0));
					} else if (AppState.mode == 12) {
						AppConfig.setTargetVideo(AppState.target, AppConfig.localVideos
								.get(0));
					} else if (AppState.mode == 11) {
						AppConfig.setTargetVideo(AppState.target, AppConfig.localVideos
								.get(0));
					}
				} else {
					Toast.makeText(context, "自拍文件读取失败！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "自拍文件读取失败！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
