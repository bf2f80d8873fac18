/*
 * Serializable list of package-name and position pairs; the element class data is inner, so each
 * element needs an enclosing PackageSearchVO.
 */
package com.cytatro.toolbox.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageSearchVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<data> data;

	public class data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String packageName;
		public int postion;
	}
}
