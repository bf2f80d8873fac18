/*
 * Serializable response holding a result code and a data object that wraps one DIYBOX_INFO record:
 * an icon plus English and Chinese titles and subtitles.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;

/**
 * 自定义工具栏显示的简单信息
 */
public class ProConfigDiyBoxInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int result;
	/**
	 * The field and its type share the name data, which Java allows because field and type names
	 * are resolved separately.
	 */
	public data data;

	public class data implements Serializable {
		private static final long serialVersionUID = 1L;
		public DIYBOX_INFO DIYBOX_INFO;
	}

	public class DIYBOX_INFO implements Serializable {
		private static final long serialVersionUID = 1L;
		public String icon;
		public String subEnTitle;
		public String subChTitle;
		/**英文标题*/
		public String enTitle;
		
		/**中文标题*/
		public String chTitle;
	}

}
