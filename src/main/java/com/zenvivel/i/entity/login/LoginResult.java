package com.zenvivel.i.entity.login;

import com.zenvivel.i.entity.Result;

public class LoginResult extends Result {
	private static final long serialVersionUID = 1L;
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
