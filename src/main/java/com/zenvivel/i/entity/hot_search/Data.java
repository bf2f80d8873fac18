package com.zenvivel.i.entity.hot_search;

import java.io.Serializable;

public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;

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
}
