package com.zenvivel.rings.util;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.model.VideoInfo;

/**
 * Where a music-screen video lies on this device once downloaded.
 */
public class VideoUtil {
	public static String getVideoPath(VideoInfo info) {
		return LingGanData.videoSavePath + info.videoId + ".mp4";
	}
}
