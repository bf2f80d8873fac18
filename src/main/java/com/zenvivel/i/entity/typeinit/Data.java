package com.zenvivel.i.entity.typeinit;

import com.zenvivel.i.entity.SingData;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private List<SingData> singData;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<SingData> getSingData() {
		return singData;
	}

	public void setSingData(List<SingData> singData) {
		this.singData = singData;
	}
}
