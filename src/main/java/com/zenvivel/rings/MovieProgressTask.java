package com.zenvivel.rings;

/**
 * Moves AppMoviePreview's progress bar with the playback, every 50 ms while it plays.
 */
class MovieProgressTask implements Runnable {
	private final AppMoviePreview activity;

	MovieProgressTask(AppMoviePreview activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.videoView.isPlaying()) {
			activity.progressBar.setProgress(activity.videoView.getCurrentPosition());
			activity.handler.postDelayed(this, 50);
		}
	}
}
