package com.velrario.app.linggan.calling;

import com.zenvivel.rings.entity.LgConfig;

/**
 * The stored call settings (the lg_config row) as the call parts read them: the default ring
 * video, its id and the window style.
 */
public class CallInfo {
	private final LgConfig config;

	CallInfo(LgConfig config) {
		this.config = config;
	}

	/** 1 when the video ring is on. */
	public int getIsLingganMode() {
		return config.getIsLingganMode();
	}

	public String getVideoUrl() {
		return config.getDefaultRingPath();
	}

	public int getSingId() {
		return config.getDefaultRingId();
	}

	/** The ring style: 1 to 6 pick service.theme.ThemeType1 to 6, 7 a part-height window. */
	public int getCallType() {
		return config.getRingStyle();
	}
}
