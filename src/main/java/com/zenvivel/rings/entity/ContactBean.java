package com.zenvivel.rings.entity;

import java.util.Set;

/**
 * One contact of the phone book: its name, numbers (merged by name) and pinyin sort key.
 */
public class ContactBean {
	private String desplayName;
	private String sortKey;
	private String pinyin;
	private String lookUpKey;
	private Set<String> phoneNum;
	private Long photoId;
	private boolean select;

	public String getDesplayName() {
		return desplayName;
	}

	public void setDesplayName(String desplayName) {
		this.desplayName = desplayName;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	public Set<String> getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(Set<String> phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
