package com.zenvivel.i.entity.init_list;

public class Classes extends Item {
	private static final long serialVersionUID = 1L;
}
