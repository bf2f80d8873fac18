package com.zenvivel.rings;

import android.support.v4.app.FragmentManager;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.ui.MessagePagerAdapter;

/**
 * The message screen's three pages (likes, comments, system messages): the newer version's pages,
 * listing the messages of this version's signed-in user.
 */
class MessageTabAdapter extends MessagePagerAdapter {
	MessageTabAdapter(AppMessageTwo activity, FragmentManager fm) {
		super(fm, String.valueOf(LingGanData.playerId));
	}
}
