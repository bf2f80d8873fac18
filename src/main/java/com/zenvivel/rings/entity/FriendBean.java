package com.zenvivel.rings.entity;

/**
 * A contact with its own ring video: resourceName and resourceId name the video (the id as text).
 */
public class FriendBean {
	private String name;
	private String phoneInfo;
	private String resourceName;
	private String resourceId;

	public FriendBean(String name, String phoneInfo, String resourceName, String resourceId) {
		this.name = name;
		this.phoneInfo = phoneInfo;
		this.resourceName = resourceName;
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneInfo() {
		return phoneInfo;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
}
