package com.zenvivel.i.entity.special_index;

import com.zenvivel.i.entity.SingData;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;
	private String picUrl;
	private String title;
	private String memo;
	private List<SingData> singData;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<SingData> getSingData() {
		return singData;
	}

	public void setSingData(List<SingData> singData) {
		this.singData = singData;
	}
}
