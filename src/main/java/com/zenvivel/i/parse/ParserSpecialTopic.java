/*
 * Turns JSON arrays whose objects use single-letter keys into linked lists of entity objects.
 * parseData reads each topic entry and hands its key e array to parseSingData, which in turn hands
 * keys g and h to parseType and parseLike, so one call converts the whole nested tree. Each
 * element is parsed in its own try block. A JSONException prints a stack trace and drops just that
 * element, so a list can come back shorter than its input or empty, but not null.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.Like;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.Type;
import com.zenvivel.i.entity.special_topic.Data;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSpecialTopic {
	/**
	 * Each element needs an int under a and a string under b. A non-object element or a missing
	 * key drops only that entry.
	 */
	public static List<Type> parseType(JSONArray typeArray){
		List<Type> list = new LinkedList<Type>();
		for(int i=0;i<typeArray.length();i++){
			try {
				JSONObject temp = typeArray.getJSONObject(i);
				Type t = new Type();
				t.setId(temp.getInt("a"));
				t.setTitle(temp.getString("b"));
				list.add(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public static List<Like> parseLike(JSONArray likeArray){
		List<Like> list = new LinkedList<Like>();
		for(int i=0;i<likeArray.length();i++){
			try {
				JSONObject temp = likeArray.getJSONObject(i);
				Like t = new Like();
				t.setId(temp.getInt("a"));
				t.setTitle(temp.getString("b"));
				list.add(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * list.add comes after every read, so any missing key discards the whole record rather than
	 * adding it half filled. This includes an absent g or h array.
	 */
	public static List<SingData> parseSingData(JSONArray SingDataArray){
		List<SingData> list = new LinkedList<SingData>();
		for(int i=0;i<SingDataArray.length();i++){
			try {
				JSONObject temp = SingDataArray.getJSONObject(i);
				SingData t = new SingData();
				t.setId(temp.getInt("a"));
				t.setTitle(temp.getString("b"));
				t.setSinger(temp.getString("c"));
				t.setContent(temp.getString("d"));
				t.setPicUrl(temp.getString("e"));
				t.setCpid(temp.getInt("f"));
				// parseType and parseLike catch errors inside the nested arrays themselves, so a
				// bad entry there only shortens that inner list.
				t.setType(parseType(temp.getJSONArray("g")));
				t.setLike(parseLike(temp.getJSONArray("h")));
				t.setSex(temp.getInt("i"));
				t.setYear(temp.getInt("j"));
				t.setKey(temp.getString("k"));
				t.setSize(temp.getString("l"));
				t.setSingTime(temp.getString("m"));
				t.setDownloadUrl(temp.getString("n"));
				t.setPreviewUrl(temp.getString("o"));
				t.setPraiseNum(temp.getInt("p"));
				t.setFileSize(temp.getLong("q"));
				t.setPreviewNum(temp.getInt("r"));
				t.setDownloadNum(temp.getInt("s"));
				t.setShareNum(temp.getInt("t"));
				list.add(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	public static List<Data> parseData(JSONArray dataArray){
		List<Data> list = new LinkedList<Data>();
		for(int i=0;i<dataArray.length();i++){
			try {
				JSONObject temp = dataArray.getJSONObject(i);
				Data t = new Data();
				t.setId(temp.getInt("a"));
				t.setType(temp.getInt("b"));
				t.setPicUrl(temp.getString("c"));
				t.setTitle(temp.getString("d"));
				t.setSingData(parseSingData(temp.getJSONArray("e")));
				t.setMemo(temp.getString("f"));
				t.setOpType(temp.getInt("g"));
				list.add(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
