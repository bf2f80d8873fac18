package com.zenvivel.rings.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.R;
import com.zenvivel.rings.adapter.RingListAdapter;
import com.zenvivel.rings.config.AppConfig;
import com.zenvivel.rings.bean.RingBean;
import com.zenvivel.rings.util.RingFileUtil;
import com.zenvivel.rings.util.RingStorage;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the downloaded ringtones whose mp3 files still exist and lets the user delete them. mode
 * is 0 in the normal view and 1 in delete mode.
 */
public class DownloadManagerActivity extends Activity implements View.OnClickListener {
	// The information of all downloaded ringtones
    private ArrayList<RingBean> rings;
    // Ringtones whose files exist; this list is serialized
    private ArrayList<RingBean> selectedRings;
    // All the downloaded ringtone files
    private ArrayList<File> files;

    private RelativeLayout titleLayout;
    private RelativeLayout deletingLayout;
    private ImageView backImage;
    // Opens delete mode
    Button deleteButton;
  
    private Button deleteOkButton;
    // Select all for removal
    CheckBox allChoiceBox;

    private ListView listView;
    RingListAdapter adapter;

    private DownloadReceiver receiver;

    private int mode = 0;
    boolean busy = false;

    private Handler handler = new DownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_manager);

		rings = RingStorage.loadRings(this);
		selectedRings = new ArrayList<RingBean>();
		// A null result from loadRings is treated as no downloads.
		if (rings == null) {
			rings = new ArrayList<RingBean>();
		}
		files = RingFileUtil.listFiles(AppConfig.ringDir);
		// Keeps a ring once for each file named ringtoneName + ".mp3". For example, "abc" is kept
		// only if "abc.mp3" is in ringDir. Duplicate ring entries are each kept, and the order
		// follows rings.
		if (rings.size() > 0 && files != null && files.size() > 0) {
			int r = 0, f = 0;
			while (r < rings.size()) {
				while (f < files.size()) {
					if ((rings.get(r).ringtoneName + ".mp3").equals(files.get(f).getName())) {
						selectedRings.add(rings.get(r));
					}
					f++;
				}
				// f is reset so that every ring is compared against all files.
				f = 0;
				r++;
			}
		}
		// From here on, rings and selectedRings are the same list, and the adapter shares it.
		rings = selectedRings;
		// Save the filtered list
		SerializableUtils.inputSerializableFile(selectedRings, "serialize_downlaod", this);

		titleLayout = (RelativeLayout) findViewById(R.id.manager_title_ry);
		deletingLayout = (RelativeLayout) findViewById(R.id.manager_deleting_ry);

		backImage = (ImageView) findViewById(R.id.manager_back_img);
		backImage.setOnClickListener(this);

		deleteButton = (Button) findViewById(R.id.manager_delet_btn);
		// The delete button only reacts when there is something to delete. setEditMode(0) repeats
		// this check after deletions.
		if (rings.size() > 0) {
			deleteButton.setBackgroundResource(R.drawable.delet_btn_selector);
			deleteButton.setOnClickListener(this);
		} else {
			deleteButton.setBackgroundResource(R.drawable.all_delete_press);
			deleteButton.setOnClickListener(null);
		}

		deleteBackImage = (ImageView) findViewById(R.id.manager_delet_back_img);
		deleteBackImage.setOnClickListener(this);

		deleteOkButton = (Button) findViewById(R.id.delet_ok_btn);
		deleteOkButton.setOnClickListener(this);

		allChoiceBox=(CheckBox)findViewById(R.id.manager_all_choice_btn);
		allChoiceBox.setOnClickListener(new AllChoiceClickListener(this));
		allChoiceBox.setOnCheckedChangeListener(new AllChoiceCheckedListener(this));

		listView = (ListView) findViewById(R.id.manager_list);
		adapter = new RingListAdapter(selectedRings, this, handler, listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered on every start. It is unregistered in onStop or exitActivity.
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);

		receiver = new DownloadReceiver(this);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back
		case R.id.manager_back_img:
			exitActivity();
			break;
		// Enter delete mode
		case R.id.manager_delet_btn:
			mode = 1;
			setEditMode(1);
			break;
		// Leave delete mode
		case R.id.manager_delet_back_img:
			mode = 0;
			setEditMode(0);
			 adapter.setAllSelected(false);
			
			allChoiceBox.setChecked(false);
			break;
		// Delete the selected files
		case R.id.delet_ok_btn:
			// Deletes ringDir/<ringtoneName>.mp3 for each selected ring. Files that are already
			// gone are skipped.
			mode = 0;
			int index = 0;
			List<RingBean> ringBeans = adapter.getSelectedRings();
			for(index = 0; index < ringBeans.size(); index++) {
				File file = new File(AppConfig.ringDir+File.separator+ringBeans.get(index).ringtoneName+".mp3");
				if (file.exists()) {
					file.delete();
				}
			}
			// The cast requires reloadRings to return an ArrayList. After this, rings is no longer
			// the list held by selectedRings.
			rings = (ArrayList<RingBean>) RingStorage.reloadRings(this);
			setEditMode(0);
			 adapter.updateRings(rings);
			break;
		default:
			break;
		}
	}

	/**
	 * 0: normal state, 1: deleting state
	 */
	private void setEditMode(int state) {
		switch (state) {
		case 0:
			titleLayout.setVisibility(View.VISIBLE);
			deletingLayout.setVisibility(View.GONE);
			 adapter.setMode(0);
			
			if (rings.size() > 0) {
				deleteButton.setBackgroundResource(R.drawable.delet_btn_selector);
				deleteButton.setOnClickListener(this);
			} else {
				deleteButton.setBackgroundResource(R.drawable.all_delete_press);
				deleteButton.setOnClickListener(null);
			}
			
			break;
		case 1:
			titleLayout.setVisibility(View.GONE);
			deletingLayout.setVisibility(View.VISIBLE);
			 adapter.setMode(1);
			
			break;
		}
	}

	private ImageView deleteBackImage;

	// Unregisters the receiver and closes with a slide animation
	private void exitActivity() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		finish();
		this.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves delete mode and clears the selection. Only a second back exits.
			if (mode == 1) {
				mode = 0;
				setEditMode(0);
				 adapter.setAllSelected(false);
			} else {
				exitActivity();
			}
		}
		// false is returned for every key, including a back press already handled above.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (adapter != null) {
			int s =  adapter.playState;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (adapter != null) {
			// Playback stops whenever the activity leaves the foreground.
			adapter.stopPlay();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter == null) {
			return;
		}
		// The adapter's player is released only here.
		MediaPlayer player = adapter.getPlayer();
		if (player != null) {
			player.release();
		}
	}
}
