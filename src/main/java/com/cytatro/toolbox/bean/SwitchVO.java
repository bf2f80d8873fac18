/*
 * Serializable flag holder; isHaveNotifcation starts true until a caller clears it.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;

/**
 * 开关控制类
 */
public class SwitchVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean isHaveNotifcation = true;//本地是否有未读的数据
}
