/*
 * Serializable wrapper whose single data field holds a GlitterListVO payload.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;

/**
 * 闪屏数据
 */
public class GlitterDataVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public GlitterListVO data;
}
