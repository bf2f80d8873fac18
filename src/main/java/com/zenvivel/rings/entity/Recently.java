package com.zenvivel.rings.entity;

/**
 * A contact of the call log: its first call's details and in timce the number of its calls.
 */
public class Recently {
	private String name;
	private String number;
	private String duration;
	private String type;
	private String time;
	private int timce;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTimce() {
		return timce;
	}

	public void setTimce(int timce) {
		this.timce = timce;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
