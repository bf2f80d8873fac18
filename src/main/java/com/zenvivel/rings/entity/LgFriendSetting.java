/*
 * Holds one friend's ring video and call video choices as stored in an lg_friend_setting row, with
 * a name, path and id for each. LgFriendSettingDB uses friendName to find, update and delete the
 * row, so changing it on an object changes which row those calls reach.
 */
package com.zenvivel.rings.entity;

public class LgFriendSetting {

	/**
	 * Key value in lg_friend_setting; queryByFriendName matches it with LIKE, while update and
	 * delete match it with equality.
	 */
	private String friendName;
	private String ringVideoPath;
	private String ringVideoName;
	private int ringVideoId;
	private String callVideoPath;
	private String callVideoName;
	private int callVideoId;

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getRingVideoPath() {
		return ringVideoPath;
	}

	public void setRingVideoPath(String ringVideoPath) {
		this.ringVideoPath = ringVideoPath;
	}

	public String getRingVideoName() {
		return ringVideoName;
	}

	public void setRingVideoName(String ringVideoName) {
		this.ringVideoName = ringVideoName;
	}

	public int getRingVideoId() {
		return ringVideoId;
	}

	public void setRingVideoId(int ringVideoId) {
		this.ringVideoId = ringVideoId;
	}

	public String getCallVideoPath() {
		return callVideoPath;
	}

	public void setCallVideoPath(String callVideoPath) {
		this.callVideoPath = callVideoPath;
	}

	public String getCallVideoName() {
		return callVideoName;
	}

	public void setCallVideoName(String callVideoName) {
		this.callVideoName = callVideoName;
	}

	public int getCallVideoId() {
		return callVideoId;
	}

	public void setCallVideoId(int callVideoId) {
		this.callVideoId = callVideoId;
	}

	/**
	 * Includes all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "LgFriendSetting [friendName=" + friendName + ", ringVideoPath="
				+ ringVideoPath + ", ringVideoName=" + ringVideoName
				+ ", ringVideoId=" + ringVideoId + ", callVideoPath="
				+ callVideoPath + ", callVideoName=" + callVideoName
				+ ", callVideoId=" + callVideoId + "]";
	}

}
