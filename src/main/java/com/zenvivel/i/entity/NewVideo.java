/*
 * Holds one integer id, read and written through its getter and setter.
 */
package com.zenvivel.i.entity;

public class NewVideo {
	private int newid;

	public int getNewid() {
		return newid;
	}

	public void setNewid(int newid) {
		this.newid = newid;
	}

}
