package com.zenvivel.i.entity;

import java.io.Serializable;

/**
 * The envelope of every server reply: "r" (1 = OK) and "e" (the error code).
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 1L;
	private int result;
	private String errorCode;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
