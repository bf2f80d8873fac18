/*
 * Parses a JSON array into special_index Data entries. parseData reads an id from "a", an integer
 * type from "b", a picUrl from "c", a title from "d", a SingData list from the "e" array and a
 * memo from "f". parseSingData reads keys "a" to "t" for each record, and its nested "g" and "h"
 * arrays go to parseType and parseLike. Here those two read both an id from "a" and a title from
 * "b". Each loop keeps the input order in a LinkedList and, after printing, skips any element
 * whose reads throw JSONException.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.Like;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.Type;
import com.zenvivel.i.entity.special_index.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSpecialIndex {
	public static List<Type> parseType(JSONArray jsonArray) {
		List<Type> list = new LinkedList<Type>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Type type = new Type();
				type.setId(json.getInt("a"));
				// Because "b" is required here, a type element without a title is dropped
				// entirely, not kept with only its id.
				type.setTitle(json.getString("b"));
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
				// The same rule applies to likes: a like element lacking "b" is left out of the
				// list.
				like.setTitle(json.getString("b"));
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
				data.setType(json.getInt("b"));
				data.setPicUrl(json.getString("c"));
				data.setTitle(json.getString("d"));
				// singData e
				data.setSingData(parseSingData(json.getJSONArray("e")));
				// The memo is read after the nested list, so a record missing "f" is dropped even
				// when all of its "e" records parsed.
				data.setMemo(json.getString("f"));
				list.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
