/*
 * Serializable response pairing an integer result code with a list of ToolBoxVO tools.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工具箱列表
 */
public class ToolBoxListVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int result;
	public ArrayList<ToolBoxVO> data;

}
