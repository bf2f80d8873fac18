package com.zenvivel.rings.entity;

/**
 * A video file of the media store (a camera recording), as CommonFunctions.fileUriForVideo reads it.
 */
public class Video {
	private int id;
	private String name = "";
	private String timelong = "";
	private String singer = "";
	private String downfilesize = "";
	private String voiceurl = "";
	private String distinguish = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimelong() {
		return timelong;
	}

	public void setTimelong(String timelong) {
		this.timelong = timelong;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getDownfilesize() {
		return downfilesize;
	}

	public void setDownfilesize(String downfilesize) {
		this.downfilesize = downfilesize;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	/** The file's path also gives the id, so that two recordings (and the default ring, id 0) differ. */
	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
		this.id = -Math.abs(voiceurl.hashCode() % 1000000000) - 1;
	}

	public void setDistinguish(String distinguish) {
		this.distinguish = distinguish;
	}
}
