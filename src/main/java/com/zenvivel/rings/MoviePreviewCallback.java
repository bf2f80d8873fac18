package com.zenvivel.rings;

import android.os.Handler;
import android.os.Message;

/**
 * AppMoviePreview's handler takes only posted progress updates; any message is consumed unhandled.
 */
class MoviePreviewCallback implements Handler.Callback {
	MoviePreviewCallback(AppMoviePreview activity) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return true;
	}
}
