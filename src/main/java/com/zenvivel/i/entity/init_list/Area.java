package com.zenvivel.i.entity.init_list;

public class Area extends Item {
	private static final long serialVersionUID = 1L;
}
