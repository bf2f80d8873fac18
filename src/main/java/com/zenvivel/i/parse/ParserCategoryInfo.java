/*
 * Turns a JSON array of records with single-letter keys into a list of SingData objects. parseData
 * reads each record's scalar fields and hands its nested "g" and "h" arrays to parseType and
 * parseLike, which build Type and Like entries from key "a". Every method walks its array in order
 * and returns a LinkedList in the same order. A JSONException on one element is printed, and that
 * element is skipped while the loop goes on, so the result can be shorter than the input. Only
 * JSONException is caught, so a null array fails with NullPointerException.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.Like;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.Type;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserCategoryInfo {
	public static List<Type> parseType(JSONArray jsonArray) {
		List<Type> list = new LinkedList<Type>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Type type = new Type();
				type.setId(json.getInt("a"));
				list.add(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static List<Like> parseLike(JSONArray jsonArray) {
		List<Like> list = new LinkedList<Like>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Like like = new Like();
				like.setId(json.getInt("a"));
				list.add(like);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static List<SingData> parseData(JSONArray jsonArray) {
		List<SingData> list = new LinkedList<SingData>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				SingData data = new SingData();
				data.setId(json.getInt("a"));
				data.setTitle(json.getString("b"));
				data.setSinger(json.getString("c"));
				data.setContent(json.getString("d"));
				data.setPicUrl(json.getString("e"));
				data.setCpid(json.getInt("f"));
				// type:g
				data.setType(parseType(json.getJSONArray("g")));
				// like:h
				data.setLike(parseLike(json.getJSONArray("h")));
				data.setSex(json.getInt("i"));
				data.setYear(json.getInt("j"));
				data.setKey(json.getString("k"));
				data.setSize(json.getString("l"));
				data.setSingTime(json.getString("m"));
				data.setDownloadUrl(json.getString("n"));
				data.setPreviewUrl(json.getString("o"));
				data.setPraiseNum(json.getInt("p"));
				data.setFileSize(json.getLong("q"));
				data.setPreviewNum(json.getInt("r"));
				data.setDownloadNum(json.getInt("s"));
				// This line is reached only when every key from "a" to "s" was read, so a record
				// that is missing any of them, or holds a wrongly typed value, never appears in
				// the list.
				list.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
