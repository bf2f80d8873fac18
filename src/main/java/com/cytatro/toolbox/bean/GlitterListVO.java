/*
 * Serializable payload pairing an integer result code with the list of GlitterVO splash entries.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 闪屏数据列表
 */
public class GlitterListVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int result;
	public ArrayList<GlitterVO> glitter;
}
