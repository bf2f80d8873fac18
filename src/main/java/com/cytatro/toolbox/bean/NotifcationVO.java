package com.cytatro.toolbox.bean;

/**
 * 推送
 */
public class NotifcationVO {
	public String uuid; // 推送的唯一标识
	/**
	 * index and total are Strings; parse them before comparing, since "10" sorts before "9".
	 */
	public String index; // 队列中的排序index
	public String total;
	public String type;// 推送类型
	public String content; // 内容
	public String pushData; // 推送内容

}
