package com.velrario.app.linggan.calling;

/**
 * The play record of one call: the video, its times and the call's tag.
 */
public class PlayTimerEntity {
	private int id;
	private int videoId;
	private long time;
	private long duration;
	private long ringTime;
	private String tag;

	public void setId(int id) {
		this.id = id;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setRingTime(long ringTime) {
		this.ringTime = ringTime;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return "PlayTimerEntity{id=" + id + ", videoId=" + videoId + ", time=" + time + ", duration=" + duration
				+ ", ringTime=" + ringTime + ", tag=" + tag + "}";
	}
}
