/*
 * Serializable holder whose data list pairs each market name with an integer delay time, one
 * MarketVO per element.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 超时设置 ，获取后是一个数组形式，注意JSON数据存储的是一个对象，实体解析应该使用一个数组ArrayList<对象名> data;
 */
public class MarketDelayVO implements Serializable {

	private static final long serialVersionUID = 1L;
	public ArrayList<MarketVO> data;

	/**
	 * Static, so elements can be created without an enclosing MarketDelayVO.
	 */
	public static class MarketVO {
		public String name;
		public int delayTime;
	}

}
