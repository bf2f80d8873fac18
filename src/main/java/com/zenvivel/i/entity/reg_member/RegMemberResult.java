package com.zenvivel.i.entity.reg_member;

import com.zenvivel.i.entity.Result;

public class RegMemberResult extends Result {
	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
