/*
 * Serializable record of an app's package name, sort position and local version code, which
 * defaults to 0.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;

/**
 * YBOX APPSQUICK
 */
public class YBOXAppsQuickVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 包名
	 */
	public String packageName;
	/**
	 * 排序值
	 */
	public int postion;
	/**
	 * 本机版本号
	 */
	public int versionCode = 0;
}
