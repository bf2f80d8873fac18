/*
 * Turns one JSON record into a VideoInfos for a network item. parseVideoInfos first fills a
 * SingData from keys "a" to "s", using parseType and parseLike for the nested "g" and "h" arrays,
 * then copies its fields into the VideoInfos. parseType and parseLike read only key "a" for each
 * element, keep the input order and skip any element that throws JSONException. The SingData is a
 * scratch object and is not returned.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.Like;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.Type;
import com.zenvivel.rings.entity.VideoInfos;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserSingData {
	public static VideoInfos parseVideoInfos(JSONObject json) {
		VideoInfos videoInfos = new VideoInfos();
		try {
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
			// Every VideoInfos setter runs after all the JSON reads. If any key is missing or
			// wrongly typed, the catch is reached first, and the object is returned without any of
			// these fields set by this method.
			videoInfos.setIsnet(true);
			videoInfos.setId(data.getId());
			videoInfos.setVideoTime(data.getSingTime());
			videoInfos.setVideoSize(data.getSize());
			videoInfos.setVideoName(data.getTitle());
			videoInfos.setVideoAuthor(data.getSinger());
			videoInfos.setLocalUrl("");
			videoInfos.setPicurl(data.getPicUrl());
			videoInfos.setContent(data.getContent());
			// Key "t" is never read in this method, so this line copies whatever share count the
			// SingData holds without any setShareNum call.
			videoInfos.setShareNum(data.getShareNum());
			videoInfos.setLoadNum(data.getDownloadNum());
			videoInfos.setPraiseNum(data.getPraiseNum());
			videoInfos.setNetUrl(data.getDownloadUrl());
			videoInfos.setFilesize(data.getFileSize());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return videoInfos;
	}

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
}
