/*
 * Parses a two-level JSON array into category_list Data entries. parseData reads an id from "a"
 * and a title from "b", then passes the "c" array to parseSingData. parseSingData in turn sends
 * each record's "g" and "h" arrays to parseType and parseLike. Each level loops in input order and
 * collects into a LinkedList. On a JSONException it prints the trace and skips only the element it
 * was building. A null array is not caught and throws NullPointerException.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.Like;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.Type;
import com.zenvivel.i.entity.category_list.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserCategoryList {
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

	public static List<SingData> parseSingData(JSONArray jsonArray) {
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
				data.setShareNum(json.getInt("t"));
				// A record is added only after all keys from "a" through "t" were read. For
				// example, a three-record array whose second record lacks "t" yields two records,
				// the first and the third.
				list.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static List<Data> parseData(JSONArray jsonArray) {
		List<Data> list = new LinkedList<Data>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Data data = new Data();
				data.setId(json.getInt("a"));
				data.setTitle(json.getString("b"));
				// singdata:c
				data.setSingData(parseSingData(json.getJSONArray("c")));
				// A Data whose "c" array is present but holds failing records is still added,
				// carrying just the records that parsed. A missing "c" key throws and drops the
				// whole Data.
				list.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
