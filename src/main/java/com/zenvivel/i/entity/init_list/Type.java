package com.zenvivel.i.entity.init_list;

public class Type extends Item {
	private static final long serialVersionUID = 1L;
}
