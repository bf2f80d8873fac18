package com.zenvivel.i.stat;

/**
 * One line of preview.data (uptime,type,from,time2): a video previewed.
 */
public class LINGGAN_SHOWVIDEO extends CommonEntity {
	private String type;
	private String from;
	private String time2;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTime2() {
		return time2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}
}
