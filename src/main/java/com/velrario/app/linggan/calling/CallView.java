package com.velrario.app.linggan.calling;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvivel.rings.R;

/**
 * The call screen's view. Ringing: the number's video with answer and reject. In the call: the
 * talk time (also shown on the bubble), hang-up, speaker and mute, which PhoneCallService applies.
 */
public class CallView implements View.OnClickListener {
	private CallingActivity activity;
	private View view;
	private TextView nameText;
	private TextView timeText;
	private View speaker;
	private boolean muted;

	public View createView(CallingActivity activity, boolean inCall, String number) {
		this.activity = activity;
		view = LayoutInflater.from(activity).inflate(R.layout.lgaar_call_view, null);
		nameText = (TextView) view.findViewById(R.id.lgaar_call_name);
		timeText = (TextView) view.findViewById(R.id.lgaar_call_time);
		speaker = view.findViewById(R.id.lgaar_call_speaker);
		updateNumber(number);
		for (int id : new int[] { R.id.lgaar_call_answer, R.id.lgaar_call_hangup, R.id.lgaar_call_speaker,
				R.id.lgaar_call_mute }) {
			view.findViewById(id).setOnClickListener(this);
		}
		view.findViewById(R.id.lgaar_call_answer).setVisibility(inCall ? View.GONE : View.VISIBLE);
		speaker.setVisibility(inCall ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.lgaar_call_mute).setVisibility(inCall ? View.VISIBLE : View.GONE);
		final VideoView video = (VideoView) view.findViewById(R.id.lgaar_call_video);
		if (inCall) {
			video.setVisibility(View.GONE);
			tick.run();
		} else {
			timeText.setText(R.string.lgaar_call_incoming);
			video.setVideoURI(Uri.parse(activity.videoUrl));
			video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					video.start();
				}
			});
			video.start();
		}
		return view;
	}

	public void updateNumber(String number) {
		String name = PhoneInfoUtils.getContactName(activity, number);
		nameText.setText("".equals(name) ? number : name + "  " + number);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lgaar_call_answer) {
			activity.refreshCallView();
		} else if (id == R.id.lgaar_call_hangup) {
			activity.stopCall();
		} else if (id == R.id.lgaar_call_speaker) {
			AppInitializer.speakerOn = !AppInitializer.speakerOn;
			speaker.setSelected(AppInitializer.speakerOn);
			command("route", AppInitializer.speakerOn ? "route speaker" : "route receiver");
		} else if (id == R.id.lgaar_call_mute) {
			muted = !muted;
			v.setSelected(muted);
			command("mute", muted ? "mute true" : "mute false");
		}
	}

	private void command(String key, String value) {
		activity.startService(new Intent(activity, PhoneCallService.class).putExtra(key, value));
	}

	/** Once a second while the screen is open: the talk time, or the dialling text before the answer. */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (activity.isFinishing()) {
				return;
			}
			long seconds = (SystemClock.elapsedRealtime() - AppInitializer.connectedAt) / 1000;
			String time = String.format("%02d:%02d", seconds / 60, seconds % 60);
			timeText.setText(AppInitializer.connectedAt == 0 ? activity.getString(R.string.lgaar_call_dialing) : time);
			speaker.setSelected(AppInitializer.speakerOn);
			if (AppInitializer.connectedAt != 0 && AppInitializer.floatingEventListener != null) {
				AppInitializer.floatingEventListener.onTimeChanged(time);
			}
			view.postDelayed(this, 1000);
		}
	};
}
