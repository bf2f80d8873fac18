package com.zenvivel.rings.util;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.data.MusicData;

import org.json.JSONObject;

/**
 * The signed-in user's unread likes, comments and system messages, as the ringtone server last told
 * them (0 until then).
 */
public class MessageCounter {
	private static final String URL = "http://vic.i.ringtones.example:8080/interface/GetMessageCount";
	private static MessageCounter instance;
	private volatile int zanCount, commentCount, sysCount;

	public static synchronized MessageCounter getInstance() {
		if (instance == null) {
			instance = new MessageCounter();
		}
		return instance;
	}

	public int getZanCount() {
		return zanCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getSysCount() {
		return sysCount;
	}

	/** Asks the server for the counts on a worker thread, then runs done; nothing for a signed-out user. */
	public void refresh(final Runnable done) {
		if (!MusicData.user.isLoggedIn()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONUtil post = new JSONUtil();
				post.putInt("a", LingGanData.playerId);
				post.putString("b", LingGanData.sessionKey);
				try {
					JSONObject counts = new JSONObject(HttpHelper.postData(URL, post)).getJSONObject("d");
					zanCount = counts.getInt("a");
					commentCount = counts.getInt("b");
					sysCount = counts.getInt("c");
					done.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
