/*
 * Holds one titled group of videos built from a Data object. init copies the group's id and title
 * and converts each SingData into a VideoInfos. The index-based getters read display fields from
 * one entry of that list. The list is created empty in the constructor, so init can fill it
 * without a setter call.
 */
package com.zenvivel.rings.entity;

import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.typeinit.Data;

import java.util.LinkedList;

public class TableGroup {
	private int id;
	private String name;
	private LinkedList<VideoInfos> subjectsBodyCon;
	private int nextPage;

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public TableGroup() {
		subjectsBodyCon = new LinkedList<>();
	}

	/**
	 * Appends to the existing list rather than replacing it, so calling init twice on one object
	 * doubles the entries.
	 */
	public void init(Data data) {
		id = data.getId();
		name = data.getTitle();
		for (SingData singData : data.getSingData()) {
			subjectsBodyCon.add(singData.toVideoInfos());
		}
	}

	/**
	 * Each index getter throws IndexOutOfBoundsException when index is outside 0 to size-1 of the
	 * list.
	 */
	public String getName(int index) {
		return subjectsBodyCon.get(index).getVideoName();
	}

	public String getSinger(int index) {
		return subjectsBodyCon.get(index).getVideoAuthor();
	}

	public String getSize(int index) {
		return subjectsBodyCon.get(index).getVideoSize();
	}

	/**
	 * Numeric counts are turned into strings by concatenating them with "".
	 */
	public String getZanNum(int index) {
		return subjectsBodyCon.get(index).getPraiseNum() + "";
	}

	public String getLoadNum(int index) {
		return subjectsBodyCon.get(index).getLoadNum() + "";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LinkedList<VideoInfos> getSubjectsBodyCon() {
		return subjectsBodyCon;
	}

	public void setSubjectsBodyCon(LinkedList<VideoInfos> subjectsBodyCon) {
		this.subjectsBodyCon = subjectsBodyCon;
	}
}
