package com.zenvivel.i.entity.init_list;

import java.io.Serializable;

/** One choice of a search filter list: its id and title. */
public class Item implements Serializable {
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
