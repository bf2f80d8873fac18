package com.zenvivel.rings;

import android.content.Context;

import com.zenvivel.rings.model.MusicCategory;
import com.zenvivel.rings.model.VideoInfo;
import com.zenvivel.rings.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The music screens' catalogue on the ringtone server: its categories, each with its first page of
 * videos. Network work: call it off the main thread.
 */
public class MusicManager {
	static final String SERVER = "http://vic.i.ringtones.example:80/";

	/** The categories with their first videos; empty when the server can't be reached. */
	public static List<MusicCategory> getMusicList(Context context) {
		List<MusicCategory> categories = new ArrayList<MusicCategory>();
		try {
			JSONArray items = new JSONObject(HttpHelper.getData(SERVER + "GetMusicList")).getJSONArray("d");
			for (int i = 0; i < items.length(); i++) {
				categories.add(parseCategory(items.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categories;
	}

	/** {a id, b title, c [{a id, b name, c cover, d video}]} */
	static MusicCategory parseCategory(JSONObject item) throws Exception {
		MusicCategory category = new MusicCategory(item.getInt("a"), item.getString("b"));
		JSONArray videos = item.getJSONArray("c");
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		for (int j = 0; j < videos.length(); j++) {
			JSONObject v = videos.getJSONObject(j);
			VideoInfo info = new VideoInfo();
			info.videoId = v.getString("a");
			info.videoName = v.getString("b");
			info.imageId = v.getString("c");
			info.videoUrl = v.getString("d");
			info.catrgoryId = category.getId();
			info.categoryName = category.getTitle();
			list.add(info);
		}
		category.addMovieInfo(list);
		return category;
	}
}
