package com.zenvivel.rings.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The loaded rings of one category, as the server sends a page and as they are cached. */
public class CategoryListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int typeId;
	/** When the first page was loaded (ms); the cache is fresh for RingHttpLoader's interval. */
	public long lastTime;
	public ArrayList<RingBean> data;
}
