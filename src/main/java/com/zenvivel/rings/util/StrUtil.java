package com.zenvivel.rings.util;

public class StrUtil {
	public static boolean isNotEmpty(String str){
		if(str == null || "".equals(str.trim()) || str.length() == 0)
			return false;
		else
		return true;
	}
}
