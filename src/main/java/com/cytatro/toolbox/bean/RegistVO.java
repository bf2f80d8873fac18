/*
 * Registration response: result code plus user id, state and two service keys.
 */
package com.cytatro.toolbox.bean;

/**
 * 注册用户
 */
public class RegistVO {
	public int result;
	public data data;

	public class data {
		public String foursquareAppKey;
		public String wundergroundAppKey;
		public int state;
		public int userId;
	}

}
