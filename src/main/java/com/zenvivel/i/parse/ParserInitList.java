/*
 * Reads one JSON object that holds four arrays under "a", "b", "c" and "d", and fills an init_list
 * Data with Type, Classes, Area and Years lists. The four private helpers share one shape. Each
 * walks its array in order, copies an id from "a" and a title from "b" into a new entry, and skips
 * any element whose reads throw JSONException. parseData is the only public entry point.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.init_list.Area;
import com.zenvivel.i.entity.init_list.Classes;
import com.zenvivel.i.entity.init_list.Data;
import com.zenvivel.i.entity.init_list.Type;
import com.zenvivel.i.entity.init_list.Years;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserInitList {
	private static List<Type> parseType(JSONArray jsonArray) {
		List<Type> list = new LinkedList<Type>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Type type = new Type();
				type.setId(json.getInt("a"));
				type.setTitle(json.getString("b"));
				list.add(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private static List<Classes> parseClasses(JSONArray jsonArray) {
		List<Classes> list = new LinkedList<Classes>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Classes type = new Classes();
				type.setId(json.getInt("a"));
				type.setTitle(json.getString("b"));
				list.add(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private static List<Area> parseArea(JSONArray jsonArray) {
		List<Area> list = new LinkedList<Area>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Area type = new Area();
				type.setId(json.getInt("a"));
				type.setTitle(json.getString("b"));
				list.add(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private static List<Years> parseYears(JSONArray jsonArray) {
		List<Years> list = new LinkedList<Years>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				JSONObject json = jsonArray.getJSONObject(i);
				Years type = new Years();
				type.setId(json.getInt("a"));
				type.setTitle(json.getString("b"));
				list.add(type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static Data parseData(JSONObject jsonObject) {
		// The Data is created before the try, so it is returned even when the first read fails. A
		// null jsonObject still throws NullPointerException, which is not caught.
		Data data = new Data();
		// All four reads share one try block, so a failure stops the rest. If "c" is missing, Type
		// and Classes are set, Area and Years are never set, and the partly filled Data is still
		// returned.
		try {
			data.setType(parseType(jsonObject.getJSONArray("a")));
			data.setClasses(parseClasses(jsonObject.getJSONArray("b")));
			data.setArea(parseArea(jsonObject.getJSONArray("c")));
			data.setYears(parseYears(jsonObject.getJSONArray("d")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
