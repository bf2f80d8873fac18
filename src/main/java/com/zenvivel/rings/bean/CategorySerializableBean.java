package com.zenvivel.rings.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The cache of all loaded categories, the file "serialize_category" in the app's files. */
public class CategorySerializableBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<CategoryListBean> list;
}
