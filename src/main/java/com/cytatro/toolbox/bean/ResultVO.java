package com.cytatro.toolbox.bean;

/**
 * 设置USERID的返回，效验返回
 */
public class ResultVO {
	/**
	 * 0：正常，2：密钥错误
	 */
	public int result;
}
