/*
 * Serializable statistics batch: product code and version, toolbar version and MAC address
 * identify the sender, and queue lists the entries, each with a code, type, count and unix time.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 统计
 */
public class StatisticsVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 产品type
	 */
	public String productCode;
	/**
	 * 产品版本
	 */
	public String productVersion;
	/**
	 * 工具栏版本
	 */
	public String cytaTroVersion;
	/**
	 * mac地址
	 */
	public String mac;
	/**
	 * 统计列表
	 */
	public ArrayList<queue> queue;

	public static class queue implements Serializable {
		private static final long serialVersionUID = 1L;
		public String code;
		/**
		 * 访问次数
		 */
		public long count;
		/**
		 * 访问时间
		 */
		public long unixtime;
		/**
		 * 统计类型
		 */
		public String type;

	}
}
