package com.zenvivel.i.entity.init_list;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Type> type;
	private List<Classes> classes;
	private List<Area> area;
	private List<Years> years;

	public List<Type> getType() {
		return type;
	}

	public void setType(List<Type> type) {
		this.type = type;
	}

	public List<Classes> getClasses() {
		return classes;
	}

	public void setClasses(List<Classes> classes) {
		this.classes = classes;
	}

	public List<Area> getArea() {
		return area;
	}

	public void setArea(List<Area> area) {
		this.area = area;
	}

	public List<Years> getYears() {
		return years;
	}

	public void setYears(List<Years> years) {
		this.years = years;
	}
}
