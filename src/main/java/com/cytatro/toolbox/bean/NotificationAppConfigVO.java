/*
 * Serializable configuration payload: a result code plus a list of APP entries, with nested
 * records for a title-bar web page, download settings, a market package and a toolbar
 * advertisement.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推送更新APP管理配置表
 */
public class NotificationAppConfigVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int result;
	public ArrayList<APP> data;

	/**
	 * 定制的app和，界面 带标题栏工具页面
	 */
	public static class detail implements Serializable {
		/**
		 * detail, download and marketPackage are static nested classes, so each stands alone from
		 * any NotificationAppConfigVO instance.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 是否显示标题栏WebView
		 */
		public boolean open;
		/**
		 * 标题栏WebView链接
		 */
		public String url;
	}

	/**
	 * 获取APP管理配置表获取download
	 */
	public static class download implements Serializable {
		/**
		 * dlTime is a String, so a reader has to parse it before using it as a day count.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 下载地址
		 */
		public String url;
		/**
		 * 真实的下载地址
		 */
		public String realDownloadUrl;
		/**
		 * 是否自动下载
		 */
		public boolean auto;
		/**
		 * 多少天内不在提示下载 0为时时刻刻都会提示下载
		 */
		public String dlTime;
		/**
		 * 下载完成后是否弹出下载完成的对话框
		 */
		public boolean doneAlert;

	}

	/**
	 * 渠道包
	 */
	public static class marketPackage implements Serializable {
		/**
		 * Being static lets ToolBoxVO.extInfo3 hold one of these without an enclosing
		 * NotificationAppConfigVO.
		 */
		private static final long serialVersionUID = 1L;
		public String packageName;
		public String searchViewName;
		public String marketName;
	}

	/**
	 * 工具栏上的广告控制的类
	 */
	public class toolbarAdvertisement implements Serializable {
		/**
		 * toolbarAdvertisement is an inner, non-static class, so an instance can only be created
		 * through an existing NotificationAppConfigVO.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 是否显示到图标
		 */
		public boolean active;
		/**
		 * 广告图标
		 */
		public String icon;
		/**
		 * 广告url
		 */
		public String url;
	}

}
