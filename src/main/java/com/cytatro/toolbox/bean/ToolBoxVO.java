/*
 * Serializable description of one tool-box app: id, name, icon, links, package, version, sort,
 * rating and count data, plus nested extInfo2 icon-cache and extInfo3 market-package records. It
 * also has fields for download, install and update status and for timing. These start as false,
 * "0" or 0, and a caller sets them after construction.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;

/**
 * 工具箱
 */
public class ToolBoxVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 产品id
	 */
	public int id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 图标
	 */
	public String icon;
	/**
	 * 详情链接
	 */
	public String detailUrl;
	/**
	 * 下载链接
	 */
	public String downloadUrl;

	/**
	 * 默认排序
	 */
	public int sortIndex;
	/**
	 * 产品code
	 */
	public String code;
	/**
	 * 推荐
	 */
	public int rate;

	/**
	 * 扩展字段1
	 */
	public String extInfo1;

	/**
	 * 包名
	 */
	public String packageName;

	/**
	 * 下载次数
	 */
	public int downloadCount;
	/**
	 * 版本号
	 */
	public String versionCode;

	/**
	 * true详情在web页面打开,false详情原生展示
	 */
	public boolean detailOpen;
	/**
	 * 创建时间
	 */
	public String createDate;
	/**
	 * 更新时间
	 */
	public String updateDate;
	/**
	 * true是自动下载,false是手动安装
	 */
	public boolean downloadAuto;
	/**
	 * 记录带图标下载数据
	 */
	public extInfo2 extInfo2;
	/**
	 * 机器要下载的渠道包
	 */
	public extInfo3 extInfo3;

	// ******************************使用时间****************************//
	public String delayTime = "0";
	// *****************************下载和安装状态***********************//

	/**
	 * 是否下载完
	 */
	public boolean isDownloaded = false;

	/**
	 * 是否安装
	 */
	public boolean isInstall = false;
	public boolean isUpdate = false;

	/**
	 * Held as a long, like a millisecond time; it defaults to 0.
	 */
	public long delayAtMillis;//重新获取信息延迟执行任务时间

	/**
	 * 工具箱机器版本对图标缓存
	 */
	public static class extInfo2 implements Serializable {
		/**
		 * extInfo2 and extInfo3 are static nested classes, so each can be built without a
		 * ToolBoxVO.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * 0:显示缓存图片1.显示下载图片
		 */
		public int state;
		public String icon;

	}

	/**
	 * 机器要下载的渠道包
	 */
	public static class extInfo3 implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * 是否有下载
		 */
		public int downloadRecommend;
		/**
		 * 计算不是该机器
		 */
		public int extInfo1_extField1;
		/**
		 * 是否弹出下载完成的对话框
		 */
		public int downloadDoneAlert;
		/**
		 * Uses the static marketPackage class from NotificationAppConfigVO, so package,
		 * search-view and market names share that one type.
		 */
		public NotificationAppConfigVO.marketPackage marketPackage;
	}
}
