/*
 * Builds typeinit Data entries from a JSON array. parseData takes an id from "a", a title from "b"
 * and a SingData list from the "c" array via parseSingData. parseSingData reads keys "a" to "t"
 * for each record and sends the nested "g" and "h" arrays to parseType and parseLike, both of
 * which keep only key "a". Each LinkedList keeps the input order. A bad element is printed and
 * skipped without stopping the loop, while a null array raises an uncaught NullPointerException.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.Like;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.Type;
import com.zenvivel.i.entity.typeinit.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserGetTypeInit {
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
				// A missing or non-array "g" or "h" throws before this point, so the whole record
				// is dropped even though its earlier fields were already set on the discarded
				// object.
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
				// For example, if the "c" array holds two records and one of them lacks "k", this
				// Data is still added, holding the one SingData that parsed.
				list.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
