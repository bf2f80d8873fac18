package com.zenvivel.i.stat;

/**
 * One line of tab.data (uptime,type,from): a home tab shown.
 */
public class SY_TAB extends CommonEntity {
	private String type;
	private String from;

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
}
