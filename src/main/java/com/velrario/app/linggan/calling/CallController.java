package com.velrario.app.linggan.calling;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.zenvivel.rings.service.PhoneService;
import com.zenvivel.rings.service.theme.ThemeType1;
import com.zenvivel.rings.service.theme.ThemeType2;
import com.zenvivel.rings.service.theme.ThemeType3;
import com.zenvivel.rings.service.theme.ThemeType4;
import com.zenvivel.rings.service.theme.ThemeType5;
import com.zenvivel.rings.service.theme.ThemeType6;

/**
 * The incoming-call video of the overlay path. It picks the caller's video (the contact's ring,
 * else the default ring) and the stored style, builds that style's view (service.theme.ThemeType1
 * to 6) for the running PhoneService, and takes it down again.
 */
public class CallController {
	private static CallController instance;
	private PhoneService service;
	private boolean showing;
	private String number;
	private String videoUrl;
	private int videoId;
	private int callType;
	private View view;
	private VideoView videoView;
	private ThemeType6 theme6;
	private int musicVolume = -1;

	public static synchronized CallController getInstance() {
		if (instance == null) {
			instance = new CallController();
		}
		return instance;
	}

	/** The running PhoneService, whose audio and phone actions the themed views use. */
	public void attach(PhoneService service) {
		this.service = service;
	}

	/** Picks this number's video; false when the video ring is off or no PhoneService runs. */
	public boolean prepareVideo(Context context, String number) {
		CallInfoLoader loader = new CallInfoLoader(new ContextHolder(context));
		CallInfo info = loader.load();
		loader.close();
		if (service == null || info == null || info.getIsLingganMode() != 1) {
			return false;
		}
		SongCache songCache = new SongCache(new ContextHolder(context));
		CachedSong song = songCache.find(AudioUtil.getSongId(context, number));
		songCache.close();
		this.number = number;
		videoUrl = song == null ? info.getVideoUrl() : song.getVideoUrl();
		videoId = song == null ? info.getSingId() : song.getSingId();
		callType = info.getCallType();
		return true;
	}

	/** The view of the stored style (1 to 6, else 1) playing the prepared video. */
	public View createView(Context context) {
		musicVolume = service.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
		theme6 = null;
		switch (callType) {
		case 2:
			ThemeType2 theme2 = new ThemeType2();
			view = theme2.loadWindowView(service, number, videoUrl);
			videoView = theme2.getVideoView();
			break;
		case 3:
			ThemeType3 theme3 = new ThemeType3();
			view = theme3.loadWindowView(service, number, videoUrl);
			videoView = theme3.getVideoView();
			break;
		case 4:
			ThemeType4 theme4 = new ThemeType4();
			view = theme4.loadWindowView(service, number, videoUrl);
			videoView = theme4.getVideoView();
			break;
		case 5:
			ThemeType5 theme5 = new ThemeType5();
			view = theme5.loadWindowView(service, number, videoUrl);
			videoView = theme5.getVideoView();
			break;
		case 6:
			theme6 = new ThemeType6();
			view = theme6.loadWindowView(service, number, videoUrl);
			videoView = theme6.getVideoView();
			break;
		default:
			ThemeType1 theme1 = new ThemeType1();
			view = theme1.loadWindowView(service, number, videoUrl);
			videoView = theme1.getVideoView();
		}
		return view;
	}

	public View getVideoView() {
		return videoView;
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	/** Removes the video window, stops the video and gives the music stream back its volume. */
	public void dismiss(Context context) {
		showing = false;
		if (view != null) {
			try {
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
			} catch (Exception e) {
				// already removed when the call was answered
			}
			view = null;
		}
		if (videoView != null) {
			videoView.stopPlayback();
		}
		if (theme6 != null) {
			theme6.setCallback();
		}
		if (musicVolume >= 0) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
			musicVolume = -1;
		}
	}

	public int getVideoId() {
		return videoId;
	}

	public int getCallType() {
		return callType;
	}
}
