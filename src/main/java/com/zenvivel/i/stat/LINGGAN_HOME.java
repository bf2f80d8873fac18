package com.zenvivel.i.stat;

/**
 * One line of linggan_home.data (uptime,type): a home screen shown.
 */
public class LINGGAN_HOME extends CommonEntity {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
