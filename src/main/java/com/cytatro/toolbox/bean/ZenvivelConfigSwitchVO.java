package com.cytatro.toolbox.bean;

/**
 * 配置开关
 */
public class ZenvivelConfigSwitchVO {
	public int result;
	/**
	 * Both inner classes are non-static, so each holds a reference to an outer
	 * ZenvivelConfigSwitchVO.
	 */
	public data data;

	public class data {
		public zenvivelConfigSwitch zenvivelConfigSwitch;
	}

	public class zenvivelConfigSwitch {
		public String dm;
		public String apps;
		public String zenvivel;
		public String dm_title;
		public String dm_sort;
	}
}
