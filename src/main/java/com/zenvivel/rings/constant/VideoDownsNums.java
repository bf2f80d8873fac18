/*
 * Keeps the app's download list in the static LinkedList loadCon and mirrors it into the "linggan"
 * SharedPreferences as LoadNum plus one group of indexed LoadBody-*-i keys per entry. Each change
 * goes through updataLoadVideo, which writes the whole list and then calls loadLoadVideo to
 * rebuild loadCon from those keys and refill downloadList with the state-3 entries, so list
 * objects are replaced after every save. addLoadVideo adds a new entry and starts it.
 * saveLoadVideo, matched by file name, records the paths and state, applies any pending default or
 * contact video assignments held in the static fields, and notifies the single registered listener
 * when the state is 3.
 */
package com.zenvivel.rings.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.Tool;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 已经下载的视频列表
 * 
 */
public class VideoDownsNums {
	/**
	 * Count of entries last written or read; loadLoadVideo reads exactly this many indexed groups,
	 * so leftover keys at higher indexes are ignored.
	 */
	protected static int LoadNum;
	/**
	 * Its order is the index i used in the preference keys; addLoadVideo puts new entries at the
	 * front.
	 */
	public static LinkedList<VideoInfos> loadCon = new LinkedList<VideoInfos>();
	/**
	 * Within this class only cancelDownload writes it, resetting it to false.
	 */
	public static boolean settingLock = false;

	/**
	 * Holds one listener; a new registration replaces the previous one, and it is called only from
	 * saveLoadVideo with state 3.
	 */
	private static OnDownloadChangeListener changeListener;
	/**
	 * 下载状态监听接口
	 * 
	 */
	public interface OnDownloadChangeListener {
		public void onDownloadChange();
	}
	public static void setOnDownloadChangeListener(OnDownloadChangeListener changeListener){
		VideoDownsNums.changeListener = changeListener;
	}
	
	
	/**
	 * Name of the video waiting to become the default; saveLoadVideo empties it once that video is
	 * saved, which is what defaultVideoFinish tests.
	 */
	public static String lastSetDefaultVideo = "";
	public static boolean startSetDefaultVideo = false;

	/**
	 * Same handshake for one contact: lastSetFriend holds the id and lastSetFriendVideo the
	 * pending video name.
	 */
	public static String lastSetFriendVideo = "";
	public static String lastSetFriend = "";
	public static boolean startSetFriendVideo = false;

	/**
	 * Missing values fall back to empty strings, size 1, IsNet false and state 2; content and the
	 * counters are reset to empty or zero because they are not stored.
	 */
	public static void loadLoadVideo(SharedPreferences datasave) {
		try {
			loadCon.clear();
			LoadNum = datasave.getInt("LoadNum", 0);
			for (int i = 0; i < LoadNum; i++) {
				VideoInfos body = new VideoInfos();
				body.setId(datasave.getInt("LoadBody-FileId-" + i, -1));
				body.setIsnet(true);
				body.setVideoTime(datasave.getString(
						"LoadBody-FileDuration-" + i, ""));

				body.setVideoSize(datasave.getString("LoadBody-FileLength-"
						+ i, ""));
				body.setVideoName(datasave
						.getString("LoadBody-FileTitle-" + i, ""));
				body.setVideoAuthor(datasave.getString("LoadBody-FileAuthor-"
						+ i, ""));
				body.setLocalUrl(datasave.getString("LoadBody-SavePath-" + i,
						""));
				body.setPicurl(datasave.getString("LoadBody-PicUrl-" + i, ""));

				body.setContent("");
				body.setShareNum(0);
				body.setLoadNum(0);
				body.setPraiseNum(0);
				body.setLocalBitPath(datasave.getString("LoadBody-LocalPicUrl-"
						+ i, ""));
				body.setNetUrl(datasave.getString("LoadBody-LoadPath-" + i, ""));
				body.setFilesize(datasave
						.getLong("LoadBody-FileSize-" + i, 1));
				
				body.setIsnet(datasave.getBoolean("LoadBody-IsNet-" + i, false));
				int state = datasave.getInt("LoadBody-State-" + i, 2);
				body.setState(state);
				loadCon.add(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failed read, so downloadList is rebuilt from whatever loadCon now
		// holds.
		downloadedList();
	}
	
	
	/**
	 * 添加下载
	 * 
	 * @param body 要下载的视频
	 */
	public static void addLoadVideo(VideoInfos body) {
		try {
			// Stops every listed entry first, whether or not it is the requested video.
			for (int i = 0; i < loadCon.size(); i++) {
				VideoInfos body1 = loadCon.get(i);
				body1.stopVideo();
			}
			Log.d("addLoadVideo", body.getVideoName() + ","
					+ body.getFilesize());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("视频名称", body.getVideoName());
			UILApplication.instance.onEvent("1015", map);

			// indexOf uses VideoInfos.equals; on a hit the listed entry is restarted and its
			// downloads handle is shared with the caller's object.
			VideoInfos body1 = haveVideo(body);
			if (body1 != null) {
				body1.downVideo();
				body.setDownloads(body1.getDownloads());
			} else {
				body.setLoadNum(body.getLoadNum() + 1);
				// A new copy, not the caller's object, goes into the list; its local path is the
				// save folder plus the file name taken from the net URL, and its state is 1.
				VideoInfos bodynew = new VideoInfos();
				bodynew.setIsnet(true);
				bodynew.setId(body.getId());
				bodynew.setVideoTime(body.getVideoTime());
				bodynew.setVideoSize(body.getVideoSize());
				bodynew.setVideoName(body.getVideoName());
				bodynew.setVideoAuthor(body.getVideoAuthor());
				bodynew.setLocalUrl(LingGanData.videoSavePath
						+ Tool.pathGetName(body.getNetUrl()));
				bodynew.setPicurl(body.getPicurl());
				bodynew.setNetUrl(body.getNetUrl());
				bodynew.setFilesize(body.getFilesize());// 保存文件大小
				bodynew.setState(1);
				loadCon.addFirst(bodynew);
				// Saving reloads loadCon with new objects, so bodynew is looked up again and the
				// reloaded copy is the one started; otherwise the started object would not be the
				// one in the list.
				updataLoadVideo();
				VideoInfos listed = haveVideo(bodynew);
				if (listed != null) {
					bodynew = listed;
				}
				bodynew.downVideo();
				body.setDownloads(bodynew.getDownloads());
			}
			// Counted on both branches, new or already listed.
			LingGanData.countSingDownload(body.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setLastSetdefaultVideo(String videoname) {
		startSetDefaultVideo = true;
		lastSetDefaultVideo = videoname;
	}

	/**
	 * True only after setLastSetdefaultVideo was called and saveLoadVideo then emptied the name; a
	 * null name gives false.
	 */
	public static boolean defaultVideoFinish() {
		if (startSetDefaultVideo && lastSetDefaultVideo != null
				&& lastSetDefaultVideo.length() == 0) {
			return true;
		}
		return false;
	}

	public static void setLastSetFriendVideo(String videoname, String friendId) {
		startSetFriendVideo = true;
		lastSetFriend = friendId;
		lastSetFriendVideo = videoname;
	}

	/**
	 * Checks only that a contact id is set, not whether its video has finished.
	 */
	public static boolean haveLastFriend() {
		if (lastSetFriend != null && lastSetFriend.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Pending map from contact id to video name; Hashtable rejects nulls, so put throws on a null
	 * id or name.
	 */
	public static Hashtable<String, String> ContactListVideo = new Hashtable<String, String>();

	public static void setListSetFriendVideo(String videoname, String friendId) {
		ContactListVideo.put(friendId, videoname);
	}

	public static boolean friendVideoFinish() {
		if (startSetFriendVideo && lastSetFriendVideo != null
				&& lastSetFriendVideo.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Starts a contact request with no pending video, so friendVideoFinish returns true at once.
	 */
	public static void setHaveLastSetFriendVideo(String friendId) {
		startSetFriendVideo = true;
		lastSetFriend = friendId;
		lastSetFriendVideo = "";
	}

	/**
	 * Updates only the first entry whose file name equals savename, recomputing its paths from the
	 * URLs in the same way as addLoadVideo. The list is saved and reloaded even when nothing
	 * matched, and the listener fires for state 3 either way.
	 */
	public static void saveLoadVideo(String savename, int state) {
		Log.d("bobowa", "saveLoadVideo:" + savename);
		for (int i = 0; i < loadCon.size(); i++) {
			VideoInfos body1 = loadCon.get(i);
			if (body1.getFilename().equals(savename)) {
				Log.d("addLoadVideo", "saveLoadVideo:" + body1.getVideoName()
						+ "," + body1.getFilesize());
				body1.setLocalUrl(LingGanData.videoSavePath
						+ Tool.pathGetName(body1.getNetUrl()));
				body1.setLocalBitPath(LingGanData.saveFolder
						+ Tool.pathGetName(body1.getPicurl()));
				if (body1.getVideoName().equals(lastSetDefaultVideo)) {
					LingGanData.setPhoneVideo(body1);
					lastSetDefaultVideo = "";
				}
				if (body1.getVideoName().equals(lastSetFriendVideo)
						&& lastSetFriend != null && lastSetFriend.length() > 0) {
					LingGanData.savePhoneList(lastSetFriend, body1);
					lastSetFriendVideo = "";
				}
				// Every contact mapped to this video's name receives it, not just the first one.
				Iterator<String> it = ContactListVideo.keySet().iterator();
				while (it.hasNext()) {
					String friendid = it.next();
					Object value = ContactListVideo.get(friendid);
					if (body1.getVideoName().equals(value)) {
						LingGanData.savePhoneList(friendid, body1);
						// Clears only the contact assignments applied for this video.
						it.remove();
					}
				}
				body1.setState(state);
				break;
			}
		}
		updataLoadVideo();
		if(state == 3){
			if(changeListener != null)
				changeListener.onDownloadChange();
		}
	}

	/**
	 * Removes the first entry with this name and its local file; the result of File.delete is not
	 * checked, so the entry is removed even if the file remains.
	 */
	public static void deletLoadVideo(String videoname) {
		for (int i = 0; i < loadCon.size(); i++) {
			VideoInfos body1 = loadCon.get(i);
			if (body1.getVideoName().equals(videoname)) {
				File file = new File(body1.getLocalUrl());
				file.delete();
				loadCon.remove(i);
				break;
			}

		}
		updataLoadVideo();
	}

	/**
	 * Rewrites indexes 0 to size-1 in current list order; for example, after deleting the first of
	 * three entries, the old entry 1 is written as index 0 and LoadNum becomes 2, leaving the
	 * index-2 keys unread.
	 */
	public static void updataLoadVideo() {
		SharedPreferences datasave = UILApplication.instance
				.getApplicationContext().getSharedPreferences(
						"linggan",
						Context.MODE_APPEND);
		try {
			LoadNum = loadCon.size();
			SharedPreferences.Editor editor = datasave.edit();
			editor.putInt("LoadNum", LoadNum);
			for (int i = 0; i < loadCon.size(); i++) {
				VideoInfos body = loadCon.get(i);
				editor.putInt("LoadBody-FileId-" + i, body.getId());
				editor.putString("LoadBody-FileTitle-" + i,
						body.getVideoName());
				editor.putString("LoadBody-FileAuthor-" + i,
						body.getVideoAuthor());
				editor.putString("LoadBody-FileDuration-" + i,
						body.getVideoTime());
				editor.putInt("LoadBody-State-" + i, body.getState());
				editor.putString("LoadBody-FileName-" + i, body.getFilename());
				editor.putString("LoadBody-SavePath-" + i, body.getLocalUrl());
				editor.putString("LoadBody-LoadPath-" + i, body.getNetUrl());
				editor.putString("LoadBody-FileLength-" + i,
						body.getVideoSize());
				editor.putLong("LoadBody-FileSize-" + i, body.getFilesize());// 保存文件大小
				editor.putString("LoadBody-PicUrl-" + i, body.getPicurl());
				editor.putString("LoadBody-LocalPicUrl-" + i,
						body.getLocalBitPath());
				editor.putBoolean("LoadBody-IsNet-" + i, body.isIsnet());
			}
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reloading replaces every object in loadCon, so references taken before this call are no
		// longer list members.
		loadLoadVideo(datasave);
	}

	/**
	 * 是否已在下载列表中
	 * 
	 * @param body 要查找的视频
	 * @return 列表中的视频，没有则为 null
	 */
	public static VideoInfos haveVideo(VideoInfos body) {
		if (body != null) {
			// Matching goes through VideoInfos.equals, so a different object may be found.
			int l = loadCon.indexOf(body);
			if (l != -1) {
				return loadCon.get(l);
			}
		}
		return null;
	}
	
	/**
	 * State-3 entries of loadCon, refilled by downloadedList after each load; it holds the same
	 * objects as loadCon.
	 */
	public static LinkedList<VideoInfos> downloadList = new LinkedList<VideoInfos>();
	public static VideoInfos getDownloadVideo(VideoInfos body){
		if (body != null) {
			int l = downloadList.indexOf(body);
			if (l != -1) {
				return downloadList.get(l);
			}
			
		}
		return null;
	}

	/**
	 * Matches by name among state-3 entries only; body must not be null.
	 */
	public static boolean finishLoad(VideoInfos body) {
		for (int i = 0; i < loadCon.size(); i++) {
			VideoInfos body1 = loadCon.get(i);
			if (body1.getState() == 3) {
				if (body1.getVideoName().equals(body.getVideoName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static VideoInfos getDownloadInfo(String videoname) {
		for (int i = 0; i < loadCon.size(); i++) {
			VideoInfos body = loadCon.get(i);
			if (body.getState() == 3) {
				if (body.getVideoName().equals(videoname)) {
					return body;
				}
			}
		}
		return null;
	}
	
	/**
	 * Also needs the same id and a passing Tool.haveVideo check on the local path, so a state-3
	 * entry whose file check fails gives false.
	 */
	public static boolean haveSameVideo(String videoname , int videoId){
		for(int i = 0 ; i < loadCon.size(); i ++){
			VideoInfos body = loadCon.get(i);
			if(body.getState() == 3){
				if(body.getVideoName().equals(videoname) && videoId == body.getId() && Tool.haveVideo(body.getLocalUrl())){
					return true;
				}
			}
		}
		return false;
	}

	public static void downloadedList() {
		downloadList.clear();
		for (VideoInfos info : loadCon) {
			if (info.getState() == 3) {
				downloadList.add(info);
			}
		}
	}
	
	/**
	 * Pauses each entry that has a downloads handle and skips those without one, then clears
	 * settingLock.
	 */
	public static void cancelDownload(){
		for (VideoInfos info : loadCon) {
			if (info.getDownloads() != null) {
				info.getDownloads().pause();
				System.out.println("pause names=" + info.getVideoName());
			} else {
				System.out.println("pause111 names=" + info.getVideoName());
			}
		}
		settingLock = false;
	}
}
