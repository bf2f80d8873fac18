package com.zenvivel.rings.util;

import java.io.File;
import java.io.IOException;

import Jni.FFmpegCmd;

/**
 * Cuts a clip out of a video with FFmpeg, copying its streams from the key frame at or before the
 * start up to the end.
 */
public class VideoCutter {
	public static void cut(String src, float startSec, float endSec, File out) throws IOException {
		out.getParentFile().mkdirs();
		String[] cmds = { "ffmpeg", "-y", "-ss", String.valueOf(startSec), "-i", src, "-t",
				String.valueOf(endSec - startSec), "-c", "copy", "-avoid_negative_ts", "make_zero", out.getPath() };
		final boolean[] done = new boolean[1];
		FFmpegCmd.exec(cmds, (long) ((endSec - startSec) * 1000000), new FFmpegCmd.OnEditorListener() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onProgress(float progress) {
			}
		});
		if (!done[0]) {
			throw new IOException("ffmpeg could not cut " + src);
		}
	}
}
