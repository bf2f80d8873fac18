package com.zenvivel.i.parse;

import com.zenvivel.i.entity.hot_search.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHotSearch {
	/**
	 * Items are {a: id, b: title}, as in the other lists; a bad item is skipped and the list is
	 * never null.
	 */
	public static List<Data> parseData(JSONArray jsonArray) {
		List<Data> list = new LinkedList<Data>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Data data = new Data();
				data.setId(json.getInt("a"));
				data.setTitle(json.getString("b"));
				list.add(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
