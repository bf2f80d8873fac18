/*
 * Serializable record of one splash-screen entry: id, index number, start, end and creation times
 * held as longs, picture strings, dwell time, type codes, and a button's name and link.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;

/**
 * 闪屏
 */
public class GlitterVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public long createDate;
	public long endTime;
	public int id;
	public int indexNum;
	public String picture;
	/**
	 * 横屏
	 */
	public String widthPic;
	public String highPic;
	/**
	 * 停留时间
	 */
	public int dwellTime;
	public int glitterType;
	public long startTime;
	public int buttonType;
	public String buttonName;
	public String buttonUrl;
	public int useType;
}
