package com.zenvivel.i.entity.hot_search;

import com.zenvivel.i.entity.Result;

import java.util.LinkedList;
import java.util.List;

/**
 * The list is empty, never null, when the reply failed.
 */
public class HotSearchResult extends Result {
	private static final long serialVersionUID = 1L;
	private List<Data> data = new LinkedList<Data>();

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}
}
