package com.zenvivel.i.entity.init_list;

import com.zenvivel.i.entity.Result;

public class InitListResult extends Result {
	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
