package com.zenvivel.i.entity.soft_version;

import com.zenvivel.i.entity.Result;

public class GetSoftVersionResult extends Result {
	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
