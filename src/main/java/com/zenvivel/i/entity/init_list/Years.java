package com.zenvivel.i.entity.init_list;

public class Years extends Item {
	private static final long serialVersionUID = 1L;
}
