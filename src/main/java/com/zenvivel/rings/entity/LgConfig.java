/*
 * Plain holder for the settings that LgConfigDB reads from and writes to the single lg_config row,
 * with one field for each column of that row. Flags and styles are kept as ints, matching the
 * integer columns, and the default ring and default call each have a name, a path and an id.
 * toString lists every field except the two ids.
 */
package com.zenvivel.rings.entity;

public class LgConfig {

	/**
	 * Integer values copied to and from lg_config columns as they are; this class places no range
	 * on them, so whatever values the rest of the program sets are passed through unchanged.
	 */
	private int isLingganMode;
	private int ringStyle;
	private int callStyle;
	private int isOnlyWifi;
	private int isAutoUpdate;
	private String defaultRingName;
	private String defaultRingPath;
	private String defaultCallName;
	private String defaultCallPath;
	/**
	 * Ids saved next to the default ring and call names and paths; they have getters and database
	 * columns but are left out of toString.
	 */
	private int defaultRingId;
	private int defaultCallId;
	
	public int getDefaultRingId() {
		return defaultRingId;
	}

	public void setDefaultRingId(int defaultRingId) {
		this.defaultRingId = defaultRingId;
	}

	public int getDefaultCallId() {
		return defaultCallId;
	}

	public void setDefaultCallId(int defaultCallId) {
		this.defaultCallId = defaultCallId;
	}

	public int getIsLingganMode() {
		return isLingganMode;
	}

	public void setIsLingganMode(int isLingganMode) {
		this.isLingganMode = isLingganMode;
	}

	public int getRingStyle() {
		return ringStyle;
	}

	public void setRingStyle(int ringStyle) {
		this.ringStyle = ringStyle;
	}

	public int getCallStyle() {
		return callStyle;
	}

	public void setCallStyle(int callStyle) {
		this.callStyle = callStyle;
	}

	public int getIsOnlyWifi() {
		return isOnlyWifi;
	}

	public void setIsOnlyWifi(int isOnlyWifi) {
		this.isOnlyWifi = isOnlyWifi;
	}

	public int getIsAutoUpdate() {
		return isAutoUpdate;
	}

	public void setIsAutoUpdate(int isAutoUpdate) {
		this.isAutoUpdate = isAutoUpdate;
	}

	public String getDefaultRingName() {
		return defaultRingName;
	}

	public void setDefaultRingName(String defaultRingName) {
		this.defaultRingName = defaultRingName;
	}

	public String getDefaultRingPath() {
		return defaultRingPath;
	}

	public void setDefaultRingPath(String defaultRingPath) {
		this.defaultRingPath = defaultRingPath;
	}

	public String getDefaultCallName() {
		return defaultCallName;
	}

	public void setDefaultCallName(String defaultCallName) {
		this.defaultCallName = defaultCallName;
	}

	public String getDefaultCallPath() {
		return defaultCallPath;
	}

	public void setDefaultCallPath(String defaultCallPath) {
		this.defaultCallPath = defaultCallPath;
	}

	/**
	 * Useful for logging a loaded configuration; the string shows the mode, style, wifi and update
	 * flags together with both default names and paths.
	 */
	@Override
	public String toString() {
		return "LgConfig [isLingganMode=" + isLingganMode + ", ringStyle="
				+ ringStyle + ", callStyle=" + callStyle + ", isOnlyWifi="
				+ isOnlyWifi + ", isAutoUpdate=" + isAutoUpdate
				+ ", defaultRingName=" + defaultRingName + ", defaultRingPath="
				+ defaultRingPath + ", defaultCallName=" + defaultCallName
				+ ", defaultCallPath=" + defaultCallPath + "]";
	}

	
}
