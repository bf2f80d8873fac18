package com.zenvivel.rings;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.model.MusicCategory;
import com.zenvivel.rings.model.VideoInfo;
import com.zenvivel.rings.util.HttpHelper;
import com.zenvivel.rings.util.Tool;

import org.json.JSONObject;

import java.io.File;

/**
 * The music screens' pages of a category from the ringtone server, and the video covers kept on
 * this device (prefs "music": cache key + video id -> cover file).
 */
public class MovieManager {
	static final int PAGE_SIZE = 6;

	/** The next page of the category after the videos it shows; an empty category when none comes. */
	public static MusicCategory getServer(MusicCategory category) {
		int page = category.getVideoList().size() / PAGE_SIZE + 1;
		try {
			String url = MusicManager.SERVER + "GetMusicCategory_" + category.getId() + "_" + page + "_" + PAGE_SIZE;
			return MusicManager.parseCategory(new JSONObject(HttpHelper.getData(url)).getJSONObject("d"));
		} catch (Exception e) {
			e.printStackTrace();
			return new MusicCategory(category.getId(), category.getTitle());
		}
	}

	/** Fetches a cover to the download folder; null when it can't be had. */
	public static VideoUrl getMovie(String imageId) {
		Tool.loadImageFromUrl(imageId);
		File file = new File(LingGanData.saveFolder + Tool.pathGetName(imageId));
		return file.length() > 0 ? new VideoUrl(file.getPath()) : null;
	}

	/** The cover kept for this video, if its file is still there. */
	public static VideoUrl loadMovie(String cacheKey, String videoId) {
		String path = prefs().getString(cacheKey + videoId, null);
		return path != null && new File(path).length() > 0 ? new VideoUrl(path) : null;
	}

	public static void saveMusic(VideoInfo info, String cacheKey) {
		if (info.mg != null) {
			prefs().edit().putString(cacheKey + info.videoId, info.mg.path).commit();
		}
	}

	private static SharedPreferences prefs() {
		return UILApplication.context.getSharedPreferences("music", Context.MODE_PRIVATE);
	}
}
