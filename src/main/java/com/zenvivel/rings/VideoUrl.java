package com.zenvivel.rings;

/**
 * A music-screen video's cover as kept on this device (VideoInfo.mg): the file MovieManager
 * fetched it to.
 */
public class VideoUrl {
	public final String path;

	public VideoUrl(String path) {
		this.path = path;
	}
}
