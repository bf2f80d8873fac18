/*
 * Holds parallel id and label arrays sized by the constructor, replacing the initial values.
 */
package com.zenvivel.rings.bodys;

public class MenuList {
	public int[] id = {1,1,1,1};
	public String[] menu = {"菜单选项","菜单选项","菜单选项","菜单选项"};
	
	public MenuList(int length)
	{
		id = new int[length];
		menu = new String[length];
	}
}
