package com.zenvivel.i.parse;

import com.zenvivel.i.entity.NewVideo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ParserNewVideoList {
	/**
	 * Items are {a: id of a new video}; a bad item is skipped and the list is never null.
	 */
	public static List<NewVideo> parseData(JSONArray jsonArray) {
		List<NewVideo> list = new LinkedList<NewVideo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				NewVideo video = new NewVideo();
				video.setNewid(jsonArray.getJSONObject(i).getInt("a"));
				list.add(video);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
