package com.zenvivel.i.entity.category_info;

import com.zenvivel.i.entity.Result;
import com.zenvivel.i.entity.SingData;

import java.util.LinkedList;
import java.util.List;

/**
 * The list is empty, never null, when the reply failed.
 */
public class CategoryInfoResult extends Result {
	private static final long serialVersionUID = 1L;
	private List<SingData> data = new LinkedList<SingData>();

	public List<SingData> getData() {
		return data;
	}

	public void setData(List<SingData> data) {
		this.data = data;
	}
}
