/*
 * Keeps the app's ring-video state in static fields and moves it between the "linggan" shared
 * preferences, two local databases, the device contacts and the server. On startup, load() runs on
 * a worker thread and fills the fields in order: user, default video, friends, contacts with their
 * per-contact rings, downloads, then favourites. loadSeverBit() then fills the banner, ranking,
 * home tab groups, new-video ids and search menus through HttpReceiver; it blocks until those
 * calls return. The setters write each change through to memory, to indexed preference keys (a
 * count plus "key-0", "key-1", …) and to the databases, then notify the one registered
 * OnLingGanDataListener. The count* methods each start a thread that posts one statistic tagged
 * with playerId, chanels and versionName; the second half holds the lists, flags and callbacks the
 * linggan screens share.
 */
package com.zenvivel.rings.constant;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;

import com.zenvivel.i.HttpReceiver;
import com.zenvivel.i.entity.NewVideo;
import com.zenvivel.i.entity.Result;
import com.zenvivel.i.entity.SingData;
import com.zenvivel.i.entity.category_info.CategoryInfoResult;
import com.zenvivel.i.entity.init_list.InitListResult;
import com.zenvivel.i.entity.init_list.Item;
import com.zenvivel.rings.bodys.MenuList;
import com.zenvivel.i.entity.login.LoginResult;
import com.zenvivel.i.entity.search_download.SearchDownLoadResult;
import com.zenvivel.i.entity.soft_version.GetSoftVersionResult;
import com.zenvivel.i.entity.special_index.SpecialIndexResult;
import com.zenvivel.i.entity.special_topic.SpecialTopicResult;
import com.zenvivel.i.entity.typeinit.Data;
import com.zenvivel.i.entity.typeinit.GetCategoryAllResult;
import com.zenvivel.i.entity.typeinit.GetTypeInitResult;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.core.model.UserInfo;
import com.zenvivel.rings.linggan.base.ActivityCallback;
import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.db.LgFriendSettingDB;
import com.zenvivel.rings.entity.DownloadFile;
import com.zenvivel.rings.entity.FriendBean;
import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.entity.LgFriendSetting;
import com.zenvivel.rings.entity.TableGroup;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.CommonFunctions;
import com.zenvivel.rings.util.DBHelper;
import com.zenvivel.rings.util.FileHelper;
import com.zenvivel.rings.util.NetConnectUtil;
import com.zenvivel.rings.util.Tool;
import com.zenvivel.rings.util.ZipUtil;

import app.linggan.core.ui.model.LoginUser;
import rings.shared.app.base.data.AppState;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Every member is static, so its state is shared by every screen and by the worker threads started
 * here, with no locking in this class.
 */
public class LingGanData {
	private static final String TAG = "LingGanData";

	/**
	 * The single receiver of change events from the friend, collection, default-ring and DIY
	 * methods below; each notifier checks it for null first, so with no listener the change is
	 * still saved but nobody is told.
	 */
	public interface OnLingGanDataListener {
		public void onFriendListAdd(String user, VideoInfos info);

		public void onFriendListDelete();

		public void onCollectionAdd(VideoInfos info);

		public void onCollectionListDelete();

		public void onDefaultRingChange(VideoInfos info);

		public void onDiyChange();

		public void onGoDiy();
	}

	private static OnLingGanDataListener onLingGanDataListener;

	/**
	 * Replaces any earlier listener rather than adding one; passing null silences all events.
	 */
	public static void setLingGanDataListener(OnLingGanDataListener ongl) {
		onLingGanDataListener = ongl;
	}

	/**
	 * The loaders run in a fixed order in one try block, so an exception in an early one skips all
	 * the later ones. loadPhoneList needs getPhoneData's contact list, which it fills itself.
	 * loadPhoneHeader starts a second thread of its own.
	 */
	public static void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Cleared on every start so no update flag from an earlier session survives.
					atUpdata = false;
					// Runs before loadPhoneVideo, whose defaults point at defaultring.mp4 and
					// defaultring.png under videoSavePath.
					Tool.copyToSdCard(UILApplication.instance
							.getApplicationContext());
					SharedPreferences datasave = UILApplication.instance
							.getApplicationContext().getSharedPreferences(
									"linggan", Context.MODE_APPEND);
					loadUser(datasave);
					loadPhoneVideo(datasave);
					loadFriendList(datasave);
					loadPhoneList(datasave);
					VideoDownsNums.loadLoadVideo(datasave);
					loadCollectionList(datasave);
					loadPhoneHeader();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Stores the server's banner result, which may be null. The log guards against a null result
	 * or null data and prints 0 in that case.
	 */
	private static void loadBanner() {
		bannerResult = HttpReceiver.getInstance().getSpecialIndex();
		Log.d("bobowa", "banner.size=" + (bannerResult != null && bannerResult.getData() != null ? bannerResult.getData().size() : 0));
	}

	/**
	 * An existing phone_head.txt in dataPath counts as done, and the thread ends. Otherwise the
	 * archive is fetched only on Wi-Fi, unzipped into dataPath, and the zip deleted. Off Wi-Fi
	 * nothing happens, and the next load() tries again.
	 */
	private static void loadPhoneHeader() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File tempFile = new File(LingGanData.dataPath + "phone_head.txt");
				if (tempFile.exists()) {
					Log.d(TAG, "phone_head.txt exists return");
					return;
				}
				if (new NetConnectUtil().isWifi(UILApplication.instance)) {
					DownloadFile df = new DownloadFile(LingGanData.dataPath
							+ "phone_head.zip",
							"http://cdn.example/r/img/data/phone_head.zip");
					try {
						// A malformed URL is only printed; the unzip and delete below still run.
						df.download();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					ZipUtil.unzip(LingGanData.dataPath + "phone_head.zip",
							LingGanData.dataPath);
					File fb = new File(LingGanData.dataPath + "phone_head.zip");
					fb.delete();
				}
			}
		}).start();
	}

	/**
	 * Restores the user fields from preferences. PhoneCallode falls back to the field's current
	 * value, which is 2 unless changed, and Agree and First default to true on a fresh install. It
	 * also stamps openAppTime with the current time and saves it, so each load() records a new
	 * open time.
	 */
	public static void loadUser(SharedPreferences datasave) {
		try {
			phoneCallode = datasave.getInt("PhoneCallode", phoneCallode);
			playerId = datasave.getInt("PlayerId", 0);
			playersex = datasave.getInt("playersex", 0);
			agree = datasave.getBoolean("Agree", true);
			firstSetFirendNext = datasave.getBoolean("FirstSetFirendNext", true);
			first = datasave.getBoolean("First", true);
			sessionKey = datasave.getString("SessionKey", "");
			NewTimes = datasave.getString("NewTimes", "");
			playername = datasave.getString("playername", "");
			phoneNumber = datasave.getString("PhoneNumber", "");
			joymode = datasave.getBoolean("joymode", true);
			choosesex = datasave.getBoolean("choosesex", false);
			Editor editor = datasave.edit();
			LingGanData.openAppTime = System.currentTimeMillis();
			editor.putLong("OpenAppTime", LingGanData.openAppTime);
			// commit() writes synchronously, so the open time is on disk before the other loaders
			// run.
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes back the same keys loadUser reads. With configration set, it also copies phoneCallode
	 * into the LgConfig row as the ring style. Any exception, including a database failure, is
	 * only printed.
	 */
	public static void saveUser(boolean configration) {
		try {
			Context context = UILApplication.instance.getApplicationContext();
			SharedPreferences datasave = context.getSharedPreferences(
					"linggan", Context.MODE_APPEND);
			Editor editor = datasave.edit();
			editor.putInt("PlayerId", playerId);
			editor.putInt("playersex", playersex);
			editor.putInt("PhoneCallode", phoneCallode);
			editor.putBoolean("Agree", agree);
			editor.putBoolean("First", first);
			editor.putBoolean("FirstSetFirendNext", firstSetFirendNext);
			editor.putString("SessionKey", sessionKey);
			editor.putString("NewTimes", NewTimes);
			editor.putString("playername", playername);
			editor.putString("PhoneNumber", phoneNumber);
			editor.putBoolean("joymode", joymode);
			editor.putBoolean("choosesex", choosesex);
			editor.commit();
			if (configration) {
				LgConfigDB lgconfigDB = new LgConfigDB(new DBHelper(
						UILApplication.instance.getApplicationContext()));
				// Load, change, save, close: the other LgConfig fields keep whatever the database
				// already held.
				LgConfig lgconfig = lgconfigDB.load();
				lgconfig.setRingStyle(phoneCallode);
				lgconfigDB.save(lgconfig);
				lgconfigDB.closeDb();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * mContactsName is filled with keys 0..size-1 (see getPhoneData), so get(i) visits every name.
	 * The match is exact and case-sensitive.
	 */
	public static boolean inContacts(String names) {
		for (int i = 0; i < mContactsName.size(); i++) {
			String persion = mContactsName.get(i);
			if (persion.equals(names)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the name equals the default call video's name; false before curVideos is set.
	 */
	public static boolean usePhoneVideo(String name) {
		if (curVideos == null) return false;
		if (curVideos.getVideoName().equals(name)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null for a contact never given a video; "" for one whose video was removed by
	 * deletePhoneList.
	 */
	public static String getSetVideo(String persion) {
		return VideoName.get(persion);
	}
	
	public static boolean useVideo(String name) {
		return useListVideo(name) || usePhoneVideo(name);
	}

	/**
	 * Only contacts currently in mContactsName count; a VideoName entry for a name no longer in
	 * the contacts is ignored.
	 */
	public static boolean useListVideo(String name) {
		for (int i = 0; i < mContactsName.size(); i++) {
			String persion = mContactsName.get(i);
			String video = VideoName.get(persion);
			if (video != null && video.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the three per-contact maps from scratch: contacts are reread, then each name's
	 * "PhVideoId-<name>" is looked up. -10000 marks "no ring", so a contact without the key, or
	 * one cleared by deletePhoneList, gets no entry. For example, with PhVideoId-Ann=5 saved,
	 * VideoId becomes {Ann:5} along with Ann's name and path.
	 */
	public static void loadPhoneList(SharedPreferences datasave) {
		try {
			VideoId.clear();
			VideoName.clear();
			VideoPath.clear();
			allPersion = 0;
			getPhoneData();
			allPersion = mContactsName.size();
			for (int i = 0; i < mContactsName.size(); i++) {
				String pl = mContactsName.get(i);
				int ids = datasave.getInt("PhVideoId-" + pl, -10000);
				if (ids != -10000) {
					String names = datasave
							.getString("PhoneListVideoName-" + pl, "");
					String voiceurl = datasave.getString("PhoneListVideoUrl-"
							+ pl, "");
					VideoId.put(pl, ids);
					VideoName.put(pl, names);
					VideoPath.put(pl, voiceurl);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets one contact's call video in the maps, preferences and friend-setting database, adds or
	 * updates the friend entry, and logs analytics event 1013. The server is told only when the
	 * contact has a phone number in phonenumberCon.
	 */
	public static void savePhoneList(String persion, VideoInfos videos) {
		savePhoneList(persion, videos.getId(), videos.getVideoName(),
				videos.getLocalUrl());
		saveFriendList(persion, videos);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("好友名称", persion);
		map.put("视频名称", videos.getVideoName());
		UILApplication.instance.onEvent("1013", map);
		String phoneInfo = phonenumberCon.get(persion);
		if(phoneInfo!=null && phoneInfo.length()>0){
			CountSetFriendSing(videos.getId(), persion, phoneInfo);
		}
	}

	/**
	 * Preferences and maps change only when persion matches a current contact name exactly. The
	 * database side depends on the name alone. A non-empty name inserts or updates that friend's
	 * row. A null or empty name instead makes the video the default ring in LgConfig.
	 */
	public static void savePhoneList(String persion, int videoID,
			String videoName, String voiceurl) {
		LgConfigDB lgconfigDB = new LgConfigDB(new DBHelper(
				UILApplication.instance.getApplicationContext()));
		LgFriendSettingDB lgFriendSettingDB = new LgFriendSettingDB(
				new DBHelper(UILApplication.instance.getApplicationContext()));
		try {
			SharedPreferences datasave = UILApplication.instance
					.getApplicationContext().getSharedPreferences("linggan",
							Context.MODE_APPEND);
			Editor editor = datasave.edit();
			// The loop stops at the first match, so of two contacts sharing a display name, only
			// the first is written.
			for (int i = 0; i < mContactsName.size(); i++) {
				String pl = mContactsName.get(i);
				if (pl.equals(persion)) {
					VideoId.containsKey(pl);
					VideoId.put(pl, videoID);
					VideoName.put(pl, videoName);
					VideoPath.put(pl, voiceurl);
					editor.putInt("PhVideoId-" + pl, videoID);
					editor.putString("PhoneListVideoName-" + pl, videoName);
					editor.putString("PhoneListVideoUrl-" + pl, voiceurl);
					break;
				}
			}
			// Commits even when no contact matched; the editor is then empty and nothing changes.
			editor.commit();
			if (persion != null && !persion.equals("")) {
				LgFriendSetting lgFriendSetting = lgFriendSettingDB
						.queryByFriendName(persion);
				if (lgFriendSetting != null) {
					lgFriendSetting.setRingVideoId(videoID);
					lgFriendSetting.setRingVideoPath(voiceurl);
					lgFriendSetting.setRingVideoName(videoName);
					lgFriendSettingDB.update(lgFriendSetting);
				} else {
					// A new row carries the chosen video only in its ring fields; the call-video
					// fields get the fixed values 1, "name" and "path".
					LgFriendSetting tmp = new LgFriendSetting();
					tmp.setRingVideoId(videoID);
					tmp.setRingVideoPath(voiceurl);
					tmp.setRingVideoName(videoName);
					tmp.setCallVideoId(1);
					tmp.setCallVideoName("name");
					tmp.setCallVideoPath("path");
					tmp.setFriendName(persion);
					lgFriendSettingDB.save(tmp);
				}
				Log.d("CommonFunctions", "name=" + persion + ",voiceurl="
						+ voiceurl + ",videoID=" + videoID);
			} else {
				LgConfig lgconfig = lgconfigDB.load();
				lgconfig.setDefaultRingName(videoName);
				lgconfig.setDefaultRingPath(voiceurl);
				lgconfig.setDefaultRingId(videoID);
				lgconfigDB.save(lgconfig);
				Log.d("CommonFunctions", "Defaulvoiceurl=" + voiceurl
						+ ",DefaulvideoID=" + videoID);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Both databases are closed after the try, so they are closed even when a step inside it
		// threw.
		lgconfigDB.closeDb();
		lgFriendSettingDB.closeDb();
	}

	/**
	 * Clears one contact's ring without removing keys. The maps and preferences get the -10000 and
	 * "" markers that loadPhoneList skips, and the friend-setting row is deleted. A name that is
	 * not a current contact changes nothing.
	 */
	public static void deletePhoneList(String persion) {
		try {
			SharedPreferences datasave = UILApplication.instance
					.getApplicationContext().getSharedPreferences("linggan",
							Context.MODE_APPEND);
			Editor editor = datasave.edit();
			if (inContacts(persion)) {
				VideoId.put(persion, -10000);
				VideoName.put(persion, "");
				VideoPath.put(persion, "");
				editor.putInt("PhVideoId-" + persion, -10000);
				editor.putString("PhoneListVideoName-" + persion, "");
				editor.putString("PhoneListVideoUrl-" + persion, "");
				LgFriendSettingDB lgFriendSettingDB = new LgFriendSettingDB(
						new DBHelper(
								UILApplication.instance
										.getApplicationContext()));
				lgFriendSettingDB.delete(persion);
				lgFriendSettingDB.closeDb();
			}
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Column positions inside PHONES_PROJECTION; they must change together with that array.
	 */
	public static final int PHONES_DISPLAY_NAME_INDEX = 0;
	public static final int PHONES_NUMBER_INDEX = 1;

	/**
	 * Only display name and number are read by index here; the photo and contact id columns are
	 * requested as well.
	 */
	public static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

	/**
	 * Contact display names keyed 0..n-1 in cursor order, each name once. getPhoneData replaces
	 * the whole array, so holders of an older reference keep the old list.
	 */
	public static SparseArray<String> mContactsName = new SparseArray<String>();
	/**
	 * Contact name to the first non-empty number read for it. getPhoneData only adds and
	 * overwrites entries, so names of removed contacts can stay.
	 */
	public static HashMap<String, String> phonenumberCon = new HashMap<String, String>();

	public static void getPhoneData() {
		// A fresh array goes in before the loop so that inContacts below checks only names read in
		// this pass.
		mContactsName = new SparseArray<String>();
		ContentResolver resolver = UILApplication.instance
				.getApplicationContext().getContentResolver();
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		try {
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					// 得到手机号码
					String phoneNumber = phoneCursor
							.getString(PHONES_NUMBER_INDEX);
					// 当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;

					// 得到联系人名称
					String contactName = phoneCursor
							.getString(PHONES_DISPLAY_NAME_INDEX);

					// A contact with several numbers yields several rows; only the first row's
					// name and number are kept.
					if (!inContacts(contactName)) {
						// Using the current size as the key keeps keys dense (0, 1, 2, …), which
						// the index loops elsewhere in this class rely on.
						mContactsName.put(mContactsName.size(), contactName);
						phonenumberCon.put(contactName, phoneNumber);
					}
				}
			}
		} catch (Exception ex) {
			// keep the contacts read so far
		} finally {
			// The cursor is closed even when reading stopped early; a null cursor leaves the
			// contact list empty.
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
	}

	/**
	 * Ring style; loadUser falls back to this value and saveUser copies it into LgConfig.
	 */
	public static int phoneCallode = 2;
	public static int firstSetFirend = 0;
	public static boolean firstSetFirendNext = true;
	public static boolean choosesex = false;
	public static List<SingData> topicList = null;

	/**
	 * User id from anonyLogin in CountServer; it is sent with every count call, and 0 until login
	 * succeeds or a saved id is loaded.
	 */
	public static int playerId = 0;
	public static int playersex = 0;
	public static String sessionKey = "";
	public static String phoneNumber = "";
	public static String playername = "";
	/**
	 * Replaced by the installed package's version name in the static block; compareVersion checks
	 * it against the server's version.
	 */
	public static String versionName = "1";
	public static int requstnum = 0;
	public static boolean atUpdata = false;
	public static int allPersion = 0;
	public static String NewTimes = "";
	public static long openAppTime = 0;
	/**
	 * Channel from the manifest meta-data "CHANNEL_ID", set in the static block and sent with
	 * every server call.
	 */
	public static String chanels = "";
	public static boolean agree = false;
	public static boolean hasData = false;
	public static boolean joymode = true;
	public static boolean first = false;
	public static VideoInfos themeInfo = null;
	static {
		// Runs once, on the class's first use, and needs UILApplication.instance to be set by
		// then. Only a missing package is caught here.
		try {
			ApplicationInfo appi = UILApplication.instance.getPackageManager().getApplicationInfo(UILApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
			PackageInfo pi = UILApplication.instance.getPackageManager().getPackageInfo(UILApplication.instance.getPackageName(), 0);
			versionName = pi.versionName;
			chanels = appi.metaData.getString("CHANNEL_ID");
			// read here, not only in load()'s thread, since install(first) is called right after load()
			first = UILApplication.instance.getSharedPreferences("linggan", Context.MODE_APPEND).getBoolean("First", true);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Banner data from loadBanner; null until loadSeverBit runs or when the server returned
	 * nothing.
	 */
	public static SpecialIndexResult bannerResult = null;

	/**
	 * Mirrors friendBeanList.size() after each save; it is also the "FriendBeanNum" count
	 * loadFriendList reads.
	 */
	public static int friendBeanNum = 0;
	public static int refreshType = 0;
	public static int refreshTypeForFriend = 0;


	/**
	 * These three maps run in parallel and are keyed by contact display name: video id, name and
	 * local path of that contact's call video.
	 */
	public static HashMap<String, Integer> VideoId = new HashMap<String, Integer>();
	public static HashMap<String, String> VideoName = new HashMap<String, String>();
	public static HashMap<String, String> VideoPath = new HashMap<String, String>();
	/**
	 * Friends given a ring; the order matches the indexed "friendname-i" keys in preferences.
	 */
	public static LinkedList<FriendBean> friendBeanList = new LinkedList<FriendBean>();
	/**
	 * Favourites, newest first: addCollectionList adds at the head and the load sorts by
	 * CommonFunctions.sortByDesc.
	 */
	public static LinkedList<VideoInfos> collectionList = new LinkedList<VideoInfos>();
	public static int collectionNum = 0;
	/**
	 * These folders sit on external storage under /vic/; the download, category and data paths are
	 * built from the same root.
	 */
	public static final String dataPath = Environment
			.getExternalStorageDirectory().getPath() + "/vic/data/";
	public static final String videoSavePath = Environment
			.getExternalStorageDirectory().getPath() + "/vic/download/video/";
	public static final String saveFolder = Environment
			.getExternalStorageDirectory().getPath() + "/vic/download/category/";
	public static final String downloadFolder = Environment
			.getExternalStorageDirectory().getPath() + "/vic/download/";
	/**
	 * Appends the saved friends to the list without clearing it, skipping any name already
	 * present. Calling it twice therefore adds nothing new. Missing keys yield empty strings.
	 */
	public static void loadFriendList(SharedPreferences datasave) {
		try {
			friendBeanNum = datasave.getInt("FriendBeanNum", 0);
			for (int i = 0; i < friendBeanNum; i++) {
				String friendname = datasave.getString("friendname-" + i, "");
				String friendphoneInfo = datasave.getString("friendphoneInfo-"
						+ i, "");
				String friendresourceName = datasave.getString(
						"friendresourceName-" + i, "");
				String friendresourceId = datasave.getString("friendresourceId-"
						+ i, "");
				FriendBean fb = new FriendBean(friendname, friendphoneInfo,friendresourceName,friendresourceId);
				if (!checkhave(fb)) {
					friendBeanList.add(fb);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Linear search by exact name, first match wins. The null check only logs, and the name
	 * comparison follows it.
	 */
	public static FriendBean getFriendBeanByName(String name){
		FriendBean f = null;
		for (int i = 0; i < friendBeanList.size(); i++) {
			f = friendBeanList.get(i);
			if (f==null) {
				Log.d("bobowa", "null!!!" + name+":"+i);
			}
			if(f.getName().equals(name)){
				return f;
			}
		}
		return null;
	}
	/**
	 * Updates the friend's resource name and id, or adds a new friend with the number from
	 * phonenumberCon, which may be null. The whole list is then rewritten to preferences and the
	 * listener told.
	 */
	public static void saveFriendList(String name, VideoInfos videoInfos) {
		FriendBean fb = getFriendBeanByName(name);
		if(fb==null){
			String phoneNumber = phonenumberCon.get(name);
			fb = new FriendBean(name, phoneNumber,videoInfos.getVideoName(),videoInfos.getId()+"");
			friendBeanList.add(fb);
		}else{
			fb.setResourceName(videoInfos.getVideoName());
			fb.setResourceId(videoInfos.getId()+"");
		}
		updataFriendList();
		if (onLingGanDataListener != null) {
			onLingGanDataListener.onFriendListAdd(name, videoInfos);
		}
	}

	/**
	 * Rewrites keys 0..size-1. Keys from a longer earlier list stay in the file, but
	 * loadFriendList stops at FriendBeanNum and never reaches them.
	 */
	public static void updataFriendList() {
		try {
			friendBeanNum = friendBeanList.size();
			SharedPreferences datasave = UILApplication.instance
					.getApplicationContext().getSharedPreferences("linggan",
							Context.MODE_APPEND);
			Editor editor = datasave.edit();
			editor.putInt("FriendBeanNum", friendBeanList.size());
			for (int i = 0; i < friendBeanNum; i++) {
				FriendBean f = friendBeanList.get(i);
				editor.putString("friendname-" + i, f.getName());
				editor.putString("friendphoneInfo-" + i, f.getPhoneInfo());
				editor.putString("friendresourceName-" + i, f.getResourceName());
				editor.putString("friendresourceId-" + i, f.getResourceId());
			}
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An index at or past the end is ignored. A negative one throws inside the try and is only
	 * printed. After the preferences are rewritten, deletePhoneList clears that friend's contact
	 * ring as well.
	 */
	public static void deleteFriendList(int index) {
		try {
			if (index < friendBeanList.size()) {
				FriendBean fb = friendBeanList.get(index);
				friendBeanList.remove(index);
				friendBeanNum = friendBeanList.size();
				SharedPreferences datasave = UILApplication.instance
						.getApplicationContext().getSharedPreferences(
								"linggan", Context.MODE_APPEND);
				Editor editor = datasave.edit();
				editor.putInt("FriendBeanNum", friendBeanList.size());
				for (int i = 0; i < friendBeanNum; i++) {
					FriendBean f = friendBeanList.get(i);
					editor.putString("friendname-" + i, f.getName());
					editor.putString("friendphoneInfo-" + i, f.getPhoneInfo());
					editor.putString("friendresourceName-" + i, f.getResourceName());
					editor.putString("friendresourceId-" + i, f.getResourceId());
				}
				editor.commit();
				deletePhoneList(fb.getName());
				if (onLingGanDataListener != null) {
					onLingGanDataListener.onFriendListDelete();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Duplicates are judged by name alone; differing phone or resource fields don't matter.
	 */
	public static boolean checkhave(FriendBean fb) {
		for (int i = 0; i < friendBeanList.size(); i++) {
			FriendBean f = friendBeanList.get(i);
			if (f.getName().equals(fb.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears, reloads and dedupes the favourites with VideoInfos.contains, then replaces the list
	 * with a sorted copy. The sort sits outside the try, so it runs even after a failed read. A
	 * missing length key reads as 1024.
	 */
	public static void loadCollectionList(SharedPreferences datasave) {
		try {
			collectionList.clear();
			collectionNum = datasave.getInt("CollectionNum", 0);
			for (int i = 0; i < collectionNum; i++) {
				int id = datasave.getInt("CollectionVideoId-" + i, 0);
				String VideoName = datasave.getString("CollectionVideoName-"
						+ i, "");
				String VideoAuthor = datasave.getString(
						"CollectionVideoAuthor-" + i, "");
				String VideoSize = datasave.getString(
						"CollectionVideoSize-" + i, "");
				String VideoTime = datasave.getString(
						"CollectionVideoTime-" + i, "");
				String VideouUrl = datasave.getString(
						"CollectionVideouUrl-" + i, "");
				String VideoNetUrl = datasave.getString("CollectionVideoNetUrl-" + i, "");
				String VideoPicUrl = datasave.getString(
						"CollectionVideoPicUrl-" + i, "");
				boolean VideoNet = datasave.getBoolean(
						"CollectionVideoNet-" + i, false);
				long Filesize = datasave.getLong(
						"CollectionVideoLength-" + i, 1024);
				VideoInfos Videos = new VideoInfos();
				Videos.setId(id);
				Videos.setIsnet(VideoNet);
				Videos.setVideoTime(VideoTime);
				Videos.setVideoName(VideoName);
				Videos.setVideoAuthor(VideoAuthor);
				Videos.setLocalUrl(VideouUrl);
				Videos.setNetUrl(VideoNetUrl);
				Videos.setPicurl(VideoPicUrl);
				Videos.setVideoSize(VideoSize);
				Videos.setFilesize(Filesize);
				if (!collectionList.contains(Videos)) {
					collectionList.add(Videos);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The field now refers to the sorted list; references to the old list taken earlier are no
		// longer updated.
		collectionList = CommonFunctions.sortByDesc(collectionList);
	}

	/**
	 * Stores a copy holding only the copied fields; the original keeps its other state. A copy
	 * that VideoInfos.equals matches to an entry already in the list is rejected with false, and
	 * nothing is saved or announced. The listener receives the caller's object, not the copy.
	 */
	public static boolean addCollectionList(VideoInfos Videos) {
		VideoInfos newVideos = new VideoInfos();
		newVideos.setId(Videos.getId());
		newVideos.setIsnet(Videos.isIsnet());
		newVideos.setVideoTime(Videos.getVideoTime());
		newVideos.setVideoName(Videos.getVideoName());
		newVideos.setVideoAuthor(Videos.getVideoAuthor());
		newVideos.setLocalUrl(Videos.getLocalUrl());
		newVideos.setPicurl(Videos.getPicurl());
		newVideos.setVideoSize(Videos.getVideoSize());
		newVideos.setFilesize(Videos.getFilesize());
		newVideos.setNetUrl(Videos.getNetUrl());
		if (!collectionList.contains(newVideos)) {
			collectionList.addFirst(newVideos);
			updataCollectionList();
			if (onLingGanDataListener != null) {
				onLingGanDataListener.onCollectionAdd(Videos);
			}
			return true;
		} else {
			return false;
		}
	}
	/**
	 * An out-of-range index is ignored silently; a negative one throws from LinkedList.
	 */
	public static void deleteCollectionList(int index) {
		if(index<collectionList.size()){
			collectionList.remove(index);
			updataCollectionList();
			if (onLingGanDataListener != null) {
				onLingGanDataListener.onCollectionListDelete();
			}
		}
	}
	/**
	 * Like updataFriendList, it rewrites slots 0..size-1, and higher slots left by a longer list
	 * are skipped on load because CollectionNum limits the read.
	 */
	public static void updataCollectionList() {
		try {
			SharedPreferences datasave = UILApplication.instance
					.getApplicationContext().getSharedPreferences("linggan",
							Context.MODE_APPEND);
			Editor editor = datasave.edit();
			collectionNum = collectionList.size();
			editor.putInt("CollectionNum", collectionList.size());
			for (int i = 0; i < collectionList.size(); i++) {
				VideoInfos Videos = collectionList.get(i);
				editor.putInt("CollectionVideoId-" + i, Videos.getId());
				editor.putString("CollectionVideoName-" + i,
						Videos.getVideoName());
				editor.putString("CollectionVideoAuthor-" + i,
						Videos.getVideoAuthor());
				editor.putString("CollectionVideoSize-" + i,
						Videos.getVideoSize());
				editor.putString("CollectionVideoTime-" + i,
						Videos.getVideoTime());
				editor.putString("CollectionVideouUrl-" + i,
						Videos.getLocalUrl());
				editor.putString("CollectionVideoPicUrl-" + i,
						Videos.getPicurl());
				editor.putBoolean("CollectionVideoNet-" + i, Videos.isIsnet());
				editor.putLong("CollectionVideoLength-" + i,
						Videos.getFilesize());
				editor.putString("CollectionVideoNetUrl-" + i, Videos.getNetUrl());
			}
			editor.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The default call video. It is null until loadPhoneVideo or setPhoneVideo has run, and
	 * isDefaultRing and usePhoneVideo read it.
	 */
	public static VideoInfos curVideos = null;

	/**
	 * Rebuilds curVideos from the keys setPhoneVideo writes. When none exist, the built-in default
	 * under videoSavePath is used. State 3 is set the same way as in setPhoneVideo. An empty saved
	 * picture path leaves the local picture path unset before loadIcon.
	 */
	public static void loadPhoneVideo(SharedPreferences datasave) {
		try {
			String videoName = datasave.getString("videoName", "铃感来电默认视频");
			String videoAuthor = datasave.getString("videoAuthor","默认");
			String videoTime = datasave.getString("videoTime", "23s");
			String videoLength = datasave.getString("videoLength", "3.38M");
			String voiceurl = datasave.getString("voiceurl", LingGanData.videoSavePath + "defaultring.mp4");
			String voicepicUrl = datasave.getString("voicepicUrl","");
			String voiceLocalPicPath = datasave.getString("voiceLocalPicPath",LingGanData.videoSavePath + "defaultring.png");
			int videoId = datasave.getInt("phonevideoId", 0);
			boolean videonet = datasave.getBoolean("phonevideonet", false);
			
			curVideos = new VideoInfos();
			curVideos.setId(videoId);
			curVideos.setIsnet(videonet);
			curVideos.setVideoTime(videoTime);
			curVideos.setVideoName(videoName);
			curVideos.setVideoAuthor(videoAuthor);
			curVideos.setLocalUrl(voiceurl);
			curVideos.setPicurl(voicepicUrl);
			curVideos.setVideoSize(videoLength);
			curVideos.setState(3);
			Log.d("bobowa", "voiceLocalPicPath=" + voiceLocalPicPath);
			if (voiceLocalPicPath.length() > 0) {
				curVideos.setLocalBitPath(voiceLocalPicPath);
			}
			curVideos.loadIcon();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * "" both when the key is unset and when reading fails.
	 */
	public static String getCurVideoBlur() {
		String VideoBlur = "";
		try {
			SharedPreferences datasave = UILApplication.instance
					.getApplicationContext().getSharedPreferences("linggan",
							Context.MODE_APPEND);
			VideoBlur = datasave.getString("VideoBlur", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return VideoBlur;
	}
	
	/**
	 * Looks up a downloaded video by exact name in VideoDownsNums.loadCon; name must not be null.
	 */
	public static VideoInfos getVideoInfo(String name){
		VideoInfos v = null;
		for (int i = 0; i < VideoDownsNums.loadCon.size(); i++) {
			v = VideoDownsNums.loadCon.get(i);
			if(name.equals(v.getVideoName())) return v;
		}
		return null;
	}
	
	/**
	 * Makes the video the default call ring. The steps are icon load, server count, analytics
	 * event 1011, preferences, a fresh copy in curVideos, the LgConfig default, then the listener.
	 * An exception at any step skips the remaining ones and is only printed.
	 */
	public static void setPhoneVideo(VideoInfos video) {
		try {
			video.loadIcon();
			countSetSing(video.getId());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("视频名称", video.getVideoName());
			UILApplication.instance.onEvent("1011", map);
			SharedPreferences datasave = UILApplication.instance
					.getApplicationContext().getSharedPreferences("linggan",
							Context.MODE_APPEND);
			Editor editor = datasave.edit();
			editor.putString("videoName", video.getVideoName());
			editor.putString("videoAuthor", video.getVideoAuthor());
			editor.putString("videoTime", video.getVideoTime());
			editor.putString("videoLength", video.getVideoSize());
			editor.putString("voiceurl", video.getLocalUrl());
			editor.putString("voicepicUrl", video.getPicurl());
			editor.putString("voiceLocalPicPath", video.getLocalBitPath());
			Log.d("bobowa", "voiceLocalPicPath=="+video.getLocalBitPath());
			editor.putInt("phonevideoId", video.getId());
			editor.putBoolean("phonevideonet", video.isIsnet());
			editor.commit();
			
			// A new object instead of the caller's, so later edits to the argument don't change
			// the default.
			curVideos = new VideoInfos();
			curVideos.setId(video.getId());
			curVideos.setIsnet(video.isIsnet());
			curVideos.setVideoTime(video.getVideoTime());
			curVideos.setVideoName(video.getVideoName());
			curVideos.setVideoAuthor(video.getVideoAuthor());
			curVideos.setLocalUrl(video.getLocalUrl());
			curVideos.setPicurl(video.getPicurl());
			curVideos.setLocalBitPath(video.getLocalBitPath());
			curVideos.setVideoSize(video.getVideoSize());
			curVideos.setState(3);
			curVideos.loadIcon();
			
			LgConfigDB lgconfigDB = new LgConfigDB(new DBHelper(UILApplication.instance.getApplicationContext()));
			LgConfig lgconfig = lgconfigDB.load();
			lgconfig.setDefaultRingId(video.getId());
			lgconfig.setDefaultRingPath(video.getLocalUrl());
			lgconfig.setDefaultRingName(video.getVideoName());
			lgconfigDB.save(lgconfig);
			lgconfigDB.closeDb();
			
			if (onLingGanDataListener != null) {
				onLingGanDataListener.onDefaultRingChange(curVideos);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Ranking list. initIndexTableGroup hands this same object to the 排行榜 group, so a later
	 * loadRecommandList changes that tab's contents too.
	 */
	public static LinkedList<VideoInfos> recommandList = new LinkedList<VideoInfos>();

	/**
	 * Clears first, so a failed or non-1 result leaves the ranking empty. A null result throws to
	 * the caller; loadSeverBit catches it.
	 */
	public static void loadRecommandList() {
		recommandList.clear();
		CategoryInfoResult categoryResult = HttpReceiver.getInstance()
				.getTopSing();
		if (categoryResult.getResult() == 1) {
			for (SingData datas : categoryResult.getData()) {
				VideoInfos videoInfos = new VideoInfos();
				videoInfos.setIsnet(true);
				videoInfos.setId(datas.getId());
				videoInfos.setVideoTime(datas.getSingTime());
				videoInfos.setVideoSize(datas.getSize());
				videoInfos.setVideoName(datas.getTitle());
				videoInfos.setVideoAuthor(datas.getSinger());
				videoInfos.setLocalUrl("");
				videoInfos.setPicurl(datas.getPicUrl());
				videoInfos.setContent(datas.getContent());
				videoInfos.setShareNum(datas.getShareNum());
				videoInfos.setLoadNum(datas.getDownloadNum());
				videoInfos.setPraiseNum(datas.getPraiseNum());
				videoInfos.setNetUrl(datas.getDownloadUrl());
				videoInfos.setFilesize(datas.getFileSize());
				recommandList.add(videoInfos);
			}
		}
	}

	/**
	 * Picks up to two random videos from the list of the screen named by from. Values 0, 1, 2 and
	 * 4 use index tab menuSelectIndex; 3 uses the show group. Two picks with replacement go into a
	 * HashSet, and duplicates collapse. When fewer than want = min(2, size) remain, the method
	 * calls itself for a fresh draw. For example, with 5 videos and both picks equal, the set
	 * holds 1 < 2 and it draws again; with 1 video, want is 1.
	 */
	public static Set<VideoInfos> getRecommand(VideoInfos body,int menuSelectIndex,int from) {
		Log.d("bobowa", "from==" + from);
		Log.d("bobowa", "menuSelectIndex==" + menuSelectIndex);
		Set<VideoInfos> recommandlist = new HashSet<VideoInfos>();
		int want = 2;
		if(from==0 || from ==4 || from==1 || from==2){
			TableGroup tableGroup =indexTableGroupList.get(menuSelectIndex);
			List<VideoInfos> list = tableGroup.getSubjectsBodyCon();
			want = Math.min(2, list.size());
			Random r = new Random();
			for (int i = 0; i < 2; i++) {
				VideoInfos v = list.get(r.nextInt(list.size()));
				if(v!=null){recommandlist.add(v);}
			}
		}
		if(from==3){
			List<VideoInfos> list = showGroup.getSubjectsBodyCon();
			want = Math.min(2, list.size());
			Random r = new Random();
			for (int i = 0; i < 2; i++) {
				VideoInfos v = list.get(r.nextInt(list.size()));
				if(v!=null){recommandlist.add(v);}
			}
		}
		if(recommandlist.size()<want){
			recommandlist = getRecommand(body,menuSelectIndex,from);
		}
		return recommandlist;
	}
	
	/**
	 * The type group with id 110, kept out of the home tabs and paged by loadShowMoreData.
	 */
	private static TableGroup showGroup = null;

	/**
	 * DIY videos (type 1, as loadDiyData sets it) count as local. Other videos are local only when
	 * VideoDownsNums.downloadList contains them by equals.
	 */
	public static boolean hasLocalVideo(VideoInfos info) {
		if (info.getType() != 1) {
			return VideoDownsNums.downloadList.contains(info);
		}
		return true;
	}

	/**
	 * Home tabs in order: 精选 (id 8) when the category call succeeds, 排行榜 (id 9) when the ranking
	 * is not empty, then each server type except 110.
	 */
	public static LinkedList<TableGroup> indexTableGroupList = new LinkedList<TableGroup>();
	public static boolean LoadFindFinish = false;

	/**
	 * True only after loadSeverBit finished, even with errors, and at least one tab exists.
	 */
	public static boolean isDateOk() {
		return LoadFindFinish && (indexTableGroupList.size() > 0);
	}

	public static int refseed = 0;


	/**
	 * The order matters: loadRecommandList must come before initIndexTableGroup, which builds the
	 * ranking tab from it. LoadFindFinish is set on failure too, so anyone waiting stops waiting;
	 * isDateOk then tells success from failure by the tab count. Every call here blocks on the
	 * network.
	 */
	public static void loadSeverBit() {
		long begin = System.currentTimeMillis();
		Log.d("bobowa", "loadSeverBit start");
		try {
			loadBanner();
			loadRecommandList();
			initIndexTableGroup();
			loadNewVideo();
			loadSelectMenu();
			LoadFindFinish = true;
		} catch (Exception e) {
			LoadFindFinish = true;
			e.printStackTrace();
		}
		Log.d("bobowa", "loadSeverBit end" + (System.currentTimeMillis() - begin));
	}

	public static int onLoadSetId = -1;

	/** The ids of the server's new videos, shown with a "new" mark; null once the user has seen them. */
	public static List<NewVideo> NewVideoId = null;

	/**
	 * True when the id is in the server's new-video list; false when that list is null.
	 */
	public static boolean isNewVideo(VideoInfos video) {
		if (NewVideoId != null) {
			for (NewVideo newVideo : NewVideoId) {
				if (newVideo.getNewid() == video.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces the list wholesale; a null result throws to loadSeverBit, which catches it.
	 */
	private static void loadNewVideo() {
		NewVideoId = HttpReceiver.getInstance().getNewVideoList().getData();
	}

	/** The search filter menus: 0 types, 1 singers, 2 areas; each starts with "全部" (id 0, no filter). */
	public static MenuList[] SelectMenu = { menuOf(null), menuOf(null), menuOf(null) };

	/**
	 * Keeps the all-only default menus unless the server answers 1 with data; the three menus are
	 * then rebuilt together.
	 */
	private static void loadSelectMenu() {
		InitListResult result = HttpReceiver.getInstance().getInitList();
		if (result.getResult() == 1 && result.getData() != null) {
			SelectMenu[0] = menuOf(result.getData().getType());
			SelectMenu[1] = menuOf(result.getData().getClasses());
			SelectMenu[2] = menuOf(result.getData().getArea());
		}
	}

	/**
	 * Builds a menu of size n+1 with slot 0 labelled "全部" and items shifted up by one; id[0] is
	 * not written here. For example, items A (id 3) and B (id 7) give titles ["全部", A, B] and ids
	 * [id[0], 3, 7]. A null list yields a one-slot menu.
	 */
	private static MenuList menuOf(List<? extends Item> items) {
		MenuList menu = new MenuList(items == null ? 1 : items.size() + 1);
		menu.menu[0] = "全部";
		for (int i = 1; i < menu.id.length; i++) {
			menu.menu[i] = items.get(i - 1).getTitle();
			menu.id[i] = items.get(i - 1).getId();
		}
		return menu;
	}

	/**
	 * Requests the group's next page, 24 per page, with the group id as the type and the other
	 * three filters 0.
	 */
	public static SearchDownLoadResult getSearchDownload(int index) {
		TableGroup tableGroup = LingGanData.indexTableGroupList.get(index);
		SearchDownLoadResult result = HttpReceiver.getInstance().getSearchDownload(tableGroup.getNextPage(), 24, tableGroup.getId(), 0, 0, 0);
		return result;
	}
	
	public static SearchDownLoadResult getMoreShow(TableGroup group) {
		return HttpReceiver.getInstance().getSearchDownload(group.getNextPage(), 24, group.getId(), 0, 0, 0);
	}

	/**
	 * Asks for the category-all page at the group's next page.
	 */
	public static GetCategoryAllResult getCategoryAll(int pos) {
		TableGroup tableGroup = LingGanData.indexTableGroupList.get(pos);
		return HttpReceiver.getInstance().getCategoryAll(tableGroup.getNextPage());
	}

	/**
	 * Rebuilds the home tabs from scratch. A failure part way leaves only the tabs added before
	 * it. The 精选 tab takes page 1 of the category list, and paging continues at page 2.
	 */
	public static void initIndexTableGroup() {
		long begin = System.currentTimeMillis();
		Log.d("bobowa", "initIndexTableGroup start");
		try {
			indexTableGroupList.clear();
			GetCategoryAllResult gtira = HttpReceiver.getInstance().getCategoryAll(1);
			if (gtira != null && gtira.getResult() == 1) {
				TableGroup tablegroup = new TableGroup();
				tablegroup.setId(8);
				tablegroup.setName("精选");
				tablegroup.setNextPage(2);
				for (int i = 0; i < gtira.getData().size(); i++) {
					tablegroup.getSubjectsBodyCon().add(gtira.getData().get(i).toVideoInfos());
				}
				// A saved theme id is fetched from the server and pinned first in 精选. If it is
				// already there it just moves; otherwise it is inserted and the last item dropped,
				// so the tab keeps the page's size.
				File themeId = new File(LingGanData.saveFolder + themefileName);
				if (themeId.isFile()) {
					String id = FileHelper.readAsString(themeId);
					themeInfo = getNetInfoById(id);
					if (themeInfo != null) {
						if (tablegroup.getSubjectsBodyCon().contains(themeInfo)) {
							tablegroup.getSubjectsBodyCon().remove(themeInfo);
							tablegroup.getSubjectsBodyCon().addFirst(themeInfo);
						} else {
							tablegroup.getSubjectsBodyCon().addFirst(themeInfo);
							tablegroup.getSubjectsBodyCon().removeLast();
						}
					}
				}
				indexTableGroupList.add(tablegroup);
			}
			Log.d("bobowa", "initIndexTableGroup recommand end:" + (System.currentTimeMillis() - begin));
			// 排行榜
			if (recommandList != null && recommandList.size() > 0) {
				TableGroup tablegroup = new TableGroup();
				tablegroup.setId(9);
				tablegroup.setName("排行榜");
				tablegroup.setSubjectsBodyCon(recommandList);
				indexTableGroupList.add(tablegroup);
			}
			Log.d("bobowa", "initIndexTableGroup rank end:" + (System.currentTimeMillis() - begin));
			// other
			GetTypeInitResult gtir = HttpReceiver.getInstance().getTypeInit();
			Log.d("bobowa", "initIndexTableGroup gtir end:" + (System.currentTimeMillis() - begin));
			if (gtir != null && gtir.getResult() == 1) {
				for (Data data : gtir.getData()) {
					// Type 110 becomes showGroup instead of a tab; a later 110 entry would replace
					// an earlier one.
					if (data.getId() != 110) {
						TableGroup tablegroup = new TableGroup();
						tablegroup.setNextPage(1);
						tablegroup.init(data);
						indexTableGroupList.add(tablegroup);
						Log.d("bobowa", "initIndexTableGroup gtir addd:" + (System.currentTimeMillis() - begin));
					} else {
						showGroup = new TableGroup();
						showGroup.init(data);
						showGroup.setNextPage(1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("bobowa", "initIndexTableGroup other end:" + (System.currentTimeMillis() - begin));
		Log.d("bobowa", "initIndexTableGroup end" + (System.currentTimeMillis() - begin));
	}


	/**
	 * Logs in anonymously with the device and SIM ids, treating a missing IMSI as "". On success
	 * the server's user id and session key are taken. countEnter runs even when login failed, then
	 * with the previous playerId, and countScanSelf follows on the same thread.
	 */
	public static void CountServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TelephonyManager mTelephonyMgr = (TelephonyManager) UILApplication.instance.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE); 
					String imsi = mTelephonyMgr.getSubscriberId();
					if(imsi==null){imsi="";}
					String imei = mTelephonyMgr.getDeviceId();
					LoginResult lr = HttpReceiver.getInstance().anonyLogin(imei, imsi, chanels, versionName);
					if(lr!=null && lr.getResult()==1){
						playerId = lr.getData().getUserId();
						sessionKey = lr.getData().getSessionKey();
					}
					HttpReceiver.getInstance().countEnter(versionName + "",chanels, playerId);
					countScanSelf();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Last server version answer; null until version() succeeds.
	 */
	public static GetSoftVersionResult softVersionResult = null;
	/**
	 * Blocks on the network; an error leaves softVersionResult as it was.
	 */
	public static void version() {
		try {
			softVersionResult = HttpReceiver.getInstance().getGetSoftVersion(chanels);
			Log.d("bobowa", "softVersionResult==" + softVersionResult);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * False when no version answer is held; otherwise true only when the installed version is
	 * lower.
	 */
	public static boolean haveNewVersion() {
		if(softVersionResult!=null && softVersionResult.getData()!=null){
			return (compareVersion(versionName, softVersionResult.getData().getVersion()) < 0);
		}
		return false;
	}

	/**
	 * Compares dot-separated parts left to right, a missing part counting as "0". Numeric parts
	 * compare as numbers, others as strings. For example, "1.2" against "1.10" gives 2 < 10, so
	 * negative. "1.2" against "1.2.0" gives 0, and "1.a" against "1.b" compares "a" to "b".
	 */
	private static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Integer.valueOf(Integer.parseInt(p)).compareTo(Integer.parseInt(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Reports the install only when first is true; the static block reads the saved First flag so
	 * a caller has it before load() finishes. The screen is sent as "width*height" in pixels,
	 * along with model, OS release and manufacturer.
	 */
	public static void install(final boolean first) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (first) {
					try {
						TelephonyManager mTelephonyMgr = (TelephonyManager) UILApplication.instance.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE); 
						String imsi = mTelephonyMgr.getSubscriberId();
						if(imsi==null){imsi="";}
						String imei = mTelephonyMgr.getDeviceId();
						Log.d("install", "install");
						DisplayMetrics dm = UILApplication.instance.getApplicationContext().getResources().getDisplayMetrics();
						Result r = HttpReceiver.getInstance().install(imei, imsi, Build.MODEL, 
								Build.VERSION.RELEASE, dm.widthPixels+"*"+dm.heightPixels, Build.MANUFACTURER, 
								chanels, versionName);
						Log.d("install", "install="+r.getResult());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Like each count method below, it posts on its own new thread and only logs the result; a
	 * failure or a null Result is printed and dropped, with no retry.
	 */
	public static void countSetSing(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","CountSetSing");
					Result r = HttpReceiver.getInstance().countSetSing(playerId, id, 1, 1, chanels, versionName);
					Log.d("ServerCount", "countSetSing="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The 1 is sent as a fixed argument, the same as in countSetSing.
	 */
	public static void countPraise(final int videoid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countPraise");
					Result r = HttpReceiver.getInstance().countPraise(videoid, 1, playerId, chanels, versionName);
					Log.d("ServerCount", "countPraise="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void selfPhotoVideo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countPhotograph");
					Result r = HttpReceiver.getInstance().countPhotograph(playerId, chanels, versionName);
					Log.d("ServerCount", "countPhotograph="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on the caller's thread and reports how many videos VideoDownsNums.downloadList holds.
	 */
	public static void countScanSelf() {
		try {
			Log.d("ServerCount","countScanSelf");
			Result r = HttpReceiver.getInstance().countScanSelf(playerId, VideoDownsNums.downloadList.size(), chanels, versionName);
			Log.d("ServerCount", "countScanSelf="+r.getResult());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Reports a deleted video to the server; nothing local is deleted here.
	 */
	public static void deleteVideo(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countDeleteSing");
					Result r = HttpReceiver.getInstance().countDeleteSing(id, 1, playerId, chanels, versionName);
					Log.d("ServerCount", "countDeleteSing="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Called from savePhoneList only when the contact has a phone number.
	 */
	public static void CountSetFriendSing(final int id,final String name,final String phone) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSetFriendSing");
					Result r = HttpReceiver.getInstance().countSetFriendSing(playerId, phone, name, id, 1, chanels, versionName);
					Log.d("ServerCount", "countSetFriendSing="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
	public static void countSpecial(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSpecial");
					Result r = HttpReceiver.getInstance().countSpecial(id, 1, 1, playerId, chanels, versionName);
					Log.d("ServerCount", "countSpecial="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}
	
	public static void CountSearch() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","CountSearch");
					Result r = HttpReceiver.getInstance().countSearch(playerId, chanels, versionName);
					Log.d("ServerCount", "countSearch="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void countSearchByHot(final String searchKey) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSearchByHot");
					Result r = HttpReceiver.getInstance().countSearchByHot(searchKey, playerId, chanels, versionName);
					Log.d("ServerCount", "countSearchByHot="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void countSingPreview(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSingPreview");
					Result r = HttpReceiver.getInstance().countSingPreview(id, 1, playerId, chanels, versionName);
					Log.d("ServerCount", "countSingPreview="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void countSingDownload(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSingDownload");
					Result r = HttpReceiver.getInstance().countSingDownload(id, 1, playerId, chanels, versionName);
					Log.d("ServerCount", "countSingDownload="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void countSingStatus(final int mode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSingStatus");
					Result r = HttpReceiver.getInstance().countSingStatus(mode, playerId, chanels, versionName);
					Log.d("ServerCount", "countSingStatus="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void countNetwork(final int mode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countNetwork");
					Result r = HttpReceiver.getInstance().countNetwork(mode, playerId, chanels, versionName);
					Log.d("ServerCount", "countNetwork="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A saveFolder/op.dat containing exactly "1" turns the report off. Otherwise each line of
	 * data.dat is split on single spaces as "id a b" and sent, with analytics event 1020 per line.
	 * For example, "12 30 5" sends id 12 with "30" and "5". The file is deleted only when every
	 * line got result 1. A failed batch is therefore resent in full next time, lines that got
	 * through included.
	 */
	public static void countRingTimer(Context context,int memberId,String channelId,String softVersion){
		try {
			File op = new File(saveFolder+"op.dat");
			String opcontent = FileHelper.readAsString(op);
			if(opcontent!=null && opcontent.equals("1")){return;}
			File ringTimer = new File(saveFolder+"data.dat");
			if(ringTimer.exists()){
				List<String> list = FileHelper.readAsList(ringTimer);
				boolean success = true;
				for (String s : list) {
					String[] d = s.split(" ");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("视频id", "" + d[0]);
					UILApplication.instance.onEvent("1020", map);
					// The server call uses the fields playerId, chanels and versionName, not the
					// method's parameters.
					Result result = HttpReceiver.getInstance().countDwonloadPlayInfo(Integer.parseInt(d[0]),d[1], d[2], playerId, chanels, versionName);
					if(result.getResult()!=1){
						success = false;
					}
				}
				if(success){ringTimer.delete();}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name of the file in saveFolder holding the pinned theme's video id, read by
	 * initIndexTableGroup and deleted by clearTheme.
	 */
	private static final String themefileName = "theme.data";
	public static void countType(final String classname){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("countType","countType");
					Result r = HttpReceiver.getInstance().countType(playerId, chanels, versionName, classname);
					Log.d("countType", "countTypeResult="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void countSoundClose() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSoundClose");
					Result r = HttpReceiver.getInstance().countSoundClose(playerId, chanels, versionName);
					Log.d("ServerCount", "countSoundClose="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	public static void CountSpecialClick(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("ServerCount","countSpecialClick");
					Result r = HttpReceiver.getInstance().countSpecialClick(id, 1, 1, playerId, chanels, versionName);
					Log.d("ServerCount", "countSpecialClick="+r.getResult());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns the video after body in the list that from selects, wrapping to the first after the
	 * last. A body not in the list gives index -1 and so also the first. For example, with 3
	 * videos, body at 2 gives index 0 and body at 0 gives 1. Sources 1 to 3 are sorted copies; 4
	 * is converted from topicList. An empty list throws.
	 */
	public static VideoInfos getNext(VideoInfos body, int from,int menuSelectIndex) {
		Log.d("bobowa", "from=="+from);
		List<VideoInfos> list = new LinkedList<VideoInfos>();
		if (from == 0) {
			System.out.println("LingGanData.menuSelectIndex=="+menuSelectIndex+" TableSubjectsCon=="+LingGanData.indexTableGroupList.size());
			TableGroup tableGroup =LingGanData.indexTableGroupList.get(menuSelectIndex);
			list = tableGroup.getSubjectsBodyCon();
		}
		if(from==1){
			list = CommonFunctions.sortByDesc(VideoDownsNums.loadCon);
		}
		if (from == 2) {
			list = CommonFunctions.sortByDesc(collectionList);
		}
		if (from == 3) {
			list = CommonFunctions.sortByDesc(showGroup.getSubjectsBodyCon());
		}
		if(from==4){
			list = new LinkedList<VideoInfos>();
			if(topicList != null){
				Iterator<SingData> iterator = topicList.iterator();
				while(iterator.hasNext()){
					SingData data = iterator.next();
					list.add(data.toVideoInfos());
				}
			}
		}
		System.out.println("list=="+list.size());
		System.out.println("list.indexOf(body)="+list.indexOf(body));
		int idx = 0;
		if(list.indexOf(body)>=list.size()-1){
			idx = 0;
		}else{
			idx = list.indexOf(body)+1;
		}
		System.out.println("next=="+list.get(idx).getVideoName());
		return list.get(idx);
	}
	
	/**
	 * Only sources 0 (an index tab) and 3 (the show group) are searched; other values return null.
	 */
	public static VideoInfos getInfoByName(String name,int menuSelectIndex,int from){
		VideoInfos info = null;
		if(from==0){
			TableGroup tableGroup =LingGanData.indexTableGroupList.get(menuSelectIndex);
			List<VideoInfos> list = tableGroup.getSubjectsBodyCon();
			Iterator<VideoInfos> iterator = list.iterator();
			while(iterator.hasNext()){
				info = iterator.next();
				if(info.getVideoName().equals(name)){
					return info;
				}
			}
		}
		if(from==3){
			List<VideoInfos> list = showGroup.getSubjectsBodyCon();
			Iterator<VideoInfos> iterator = list.iterator();
			while(iterator.hasNext()){
				info = iterator.next();
				if(info.getVideoName().equals(name)){
					return info;
				}
			}
		}
		return null;
	}
	
	/**
	 * Searches every home tab, the ranking included, and returns the first id match. id is parsed
	 * for each compare, so a non-numeric id throws NumberFormatException.
	 */
	public static VideoInfos getInfoById(String id){
		VideoInfos info = null;
		for (int i = 0; i < LingGanData.indexTableGroupList.size(); i++) {
			TableGroup tableGroup =LingGanData.indexTableGroupList.get(i);
			List<VideoInfos> list = tableGroup.getSubjectsBodyCon();
			Iterator<VideoInfos> iterator = list.iterator();
			while(iterator.hasNext()){
				info = iterator.next();
				if(info.getId() == Integer.parseInt(id)){
					return info;
				}
			}
		}
		return null;
	}
	
	/**
	 * Blocks on the network.
	 */
	public static VideoInfos getNetInfoById(String id){
		VideoInfos infos = HttpReceiver.getInstance().getVideoInfo(id);
		return infos;
	}

	/**
	 * Same name lookup as getFriendBeanByName, without the null logging.
	 */
	public static FriendBean getFriendBeanByContactName(String name) {
		FriendBean bean = null;
		for (int i = 0; i < friendBeanList.size(); i++) {
			bean = friendBeanList.get(i);
			if(bean.getName().equals(name)){
				return bean;
			}
		}
		return null;
	}

	/**
	 * A resource id is stored as the decimal text of a video id. An empty one, which
	 * loadFriendList reads for a missing key, throws NumberFormatException.
	 */
	public static boolean isFriendRing(VideoInfos video) {
		for (int i = 0; i < friendBeanList.size(); i++) {
			FriendBean bean = friendBeanList.get(i);
			if(Integer.parseInt(bean.getResourceId())==video.getId()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs curVideos to be set, through load() or setPhoneVideo.
	 */
	public static boolean isDefaultRing(VideoInfos video) {
		return video.getId() == LingGanData.curVideos.getId();
	}

	/**
	 * Unpins the theme both in memory and on disk, so the next initIndexTableGroup keeps 精选 in
	 * server order.
	 */
	public static void clearTheme() {
		themeInfo = null;
		File themeId = new File(LingGanData.saveFolder + themefileName);
		if (themeId.exists()) {
			themeId.delete();
		}
	}

	/**
	 * Loads the next page into tab pos and returns how many videos were new. 精选 (8) pages the
	 * category list, the ranking (9) does not page and returns 0, and others page the search. The
	 * page counter moves on only when something new was added. A page of nothing but known videos
	 * is therefore requested again next time.
	 */
	public static int loadIndexMoreData(int pos) {
		int newData = 0;

		TableGroup tableGroup = LingGanData.indexTableGroupList.get(pos);
		if (tableGroup != null) {
				if (tableGroup.getId() == 8) {
					GetCategoryAllResult categoryAllResult = HttpReceiver
							.getInstance().getCategoryAll(
									tableGroup.getNextPage());
					if (categoryAllResult.getData() != null) {
						for (int i = 0; i < categoryAllResult.getData().size(); i++) {
							SingData datas = categoryAllResult.getData()
									.get(i);
							VideoInfos videoInfos = new VideoInfos();
							videoInfos.setIsnet(true);
							videoInfos.setId(datas.getId());
							videoInfos.setVideoTime(datas.getSingTime());
							videoInfos.setVideoSize(datas.getSize());
							videoInfos.setVideoName(datas.getTitle());
							videoInfos.setVideoAuthor(datas.getSinger());
							videoInfos.setLocalUrl("");
							videoInfos.setPicurl(datas.getPicUrl());
							videoInfos.setContent(datas.getContent());
							videoInfos.setShareNum(datas.getShareNum());
							videoInfos.setLoadNum(datas.getDownloadNum());
							videoInfos.setPraiseNum(datas.getPraiseNum());
							videoInfos.setNetUrl(datas.getDownloadUrl());
							videoInfos.setFilesize(datas.getFileSize());
							if (!tableGroup.getSubjectsBodyCon().contains(
									videoInfos)) {
								newData++;
								tableGroup.getSubjectsBodyCon().add(videoInfos);
							}
						}
					}
					if (newData > 0)
						tableGroup.setNextPage(tableGroup.getNextPage() + 1);
				} else if (tableGroup.getId() != 9) {
					SearchDownLoadResult searchDownLoadResult = getSearchDownload(pos);
					if (searchDownLoadResult != null
							&& searchDownLoadResult.getResult() == 1
							&& searchDownLoadResult.getData().size() > 0) {
						for (int i = 0; i < searchDownLoadResult.getData()
								.size(); i++) {
							SingData datas = searchDownLoadResult.getData().get(
									i);
							VideoInfos videoInfos = new VideoInfos();
							videoInfos.setIsnet(true);
							videoInfos.setId(datas.getId());
							videoInfos.setVideoTime(datas.getSingTime());
							videoInfos.setVideoSize(datas.getSize());
							videoInfos.setVideoName(datas.getTitle());
							videoInfos.setVideoAuthor(datas.getSinger());
							videoInfos.setLocalUrl("");
							videoInfos.setPicurl(datas.getPicUrl());
							videoInfos.setContent(datas.getContent());
							videoInfos.setShareNum(datas.getShareNum());
							videoInfos.setLoadNum(datas.getDownloadNum());
							videoInfos.setPraiseNum(datas.getPraiseNum());
							videoInfos.setNetUrl(datas.getDownloadUrl());
							videoInfos.setFilesize(datas.getFileSize());
							if (!tableGroup.getSubjectsBodyCon().contains(
									videoInfos)) {
								newData++;
								tableGroup.getSubjectsBodyCon().add(videoInfos);
							}
						}
						if (newData > 0)
							tableGroup
									.setNextPage(tableGroup.getNextPage() + 1);
					}
				}
		}
		return newData;
	}
	
	/**
	 * Same paging as loadIndexMoreData for the show group; showGroup must be set by
	 * initIndexTableGroup first.
	 */
	public static int loadShowMoreData(){
		int newData = 0;
		SearchDownLoadResult searchDownLoadResult = getMoreShow(showGroup);
		if (searchDownLoadResult != null
				&& searchDownLoadResult.getResult() == 1
				&& searchDownLoadResult.getData().size() > 0) {
			for (int i = 0; i < searchDownLoadResult.getData().size(); i++) {
				SingData datas = searchDownLoadResult.getData().get(i);
				VideoInfos videoInfos = new VideoInfos();
				videoInfos.setIsnet(true);
				videoInfos.setId(datas.getId());
				videoInfos.setVideoTime(datas.getSingTime());
				videoInfos.setVideoSize(datas.getSize());
				videoInfos.setVideoName(datas.getTitle());
				videoInfos.setVideoAuthor(datas.getSinger());
				videoInfos.setLocalUrl("");
				videoInfos.setPicurl(datas.getPicUrl());
				videoInfos.setContent(datas.getContent());
				videoInfos.setShareNum(datas.getShareNum());
				videoInfos.setLoadNum(datas.getDownloadNum());
				videoInfos.setPraiseNum(datas.getPraiseNum());
				videoInfos.setNetUrl(datas.getDownloadUrl());
				videoInfos.setFilesize(datas.getFileSize());
				if (!showGroup.getSubjectsBodyCon().contains(
						videoInfos)) {
					newData++;
					showGroup.getSubjectsBodyCon().add(videoInfos);
				}
			}
			if (newData > 0)
				showGroup
						.setNextPage(showGroup.getNextPage() + 1);
		}
		
		return newData;
	}
	
	/**
	 * The default of 1 in getBannerPos matches what clear() writes back.
	 */
	public static void setBannerPos(int position) {
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		Editor editor = datasave.edit();
		editor.putInt("banner_pos", position);
		editor.commit();
	}

	public static int getBannerPos() {
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		return datasave.getInt("banner_pos", 1);
	}

	/**
	 * Caches the topic answer under the name "TopicData"; readTopicData casts whatever was stored
	 * there.
	 */
	public static void writeTopicData(SpecialTopicResult result) {
		CommonFunctions.writeObject(result, "TopicData");
	}

	public static SpecialTopicResult readTopicData() {
		return (SpecialTopicResult) CommonFunctions.readObject("TopicData");
	}

	public static TableGroup getShowList() {
		return showGroup;
	}
	
	
	/**
	 * Unlike the friend and collection lists, DIY slots are 1-based, 1..DiyNum. Every entry is
	 * marked type 1, which hasLocalVideo treats as local. The result is a new sorted list, not a
	 * shared field.
	 */
	public static List<VideoInfos> loadDiyData(){
		LinkedList<VideoInfos> diyList = new LinkedList<VideoInfos>();
		try {
			SharedPreferences datasave = UILApplication.instance
					.getApplicationContext().getSharedPreferences("linggan",
							Context.MODE_APPEND);
			int diyNum = datasave.getInt("DiyNum", 0);
			Log.d("bobowa", "diyNum=="+diyNum);
			for (int i = 1; i <= diyNum; i++) {
				int id = datasave.getInt("DiyVideoId-" + i, 0);
				String VideoName = datasave.getString("DiyVideoName-" + i, "");
				String VideoAuthor = datasave.getString("DiyVideoAuthor-" + i,
						"");
				String VideoSize = datasave.getString("DiyVideoSize-" + i, "");
				String VideoTime = datasave.getString("DiyVideoTime-" + i, "");
				String VideouUrl = datasave.getString("DiyVideoUrl-" + i, "");
				boolean VideoNet = datasave
						.getBoolean("DiyVideoNet-" + i, false);
				long Filesize = datasave.getLong("DiyVideoLength-" + i, 1024);
				VideoInfos Videos = new VideoInfos();
				Videos.setId(id);
				Videos.setIsnet(VideoNet);
				Videos.setVideoTime(VideoTime);
				Videos.setVideoName(VideoName);
				Videos.setVideoAuthor(VideoAuthor);
				Videos.setLocalUrl(VideouUrl);
				Videos.setVideoSize(VideoSize);
				Videos.setFilesize(Filesize);
				Videos.setType(1);
				if (!diyList.contains(Videos)) {
					diyList.add(Videos);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return CommonFunctions.sortByDesc(diyList);
	}
	
	/**
	 * The new id is the larger of 1000000+n+1 and one more than the highest stored id. For
	 * example, with DiyNum=2 and ids 1000001 and 1000005, the start is 1000003 and the result
	 * 1000006 in slot 3. No net flag or length is written, so loadDiyData reads false and 1024,
	 * and no listener is told.
	 */
	public static void addDiy(VideoInfos info) {
		SharedPreferences datasave = UILApplication.instance
				.getApplicationContext().getSharedPreferences("linggan",
						Context.MODE_APPEND);
		int diyNum = datasave.getInt("DiyNum", 0);
		int newId = 1000000 + diyNum + 1;
		for (int i = 1; i <= diyNum; i++) {
			newId = Math.max(newId, datasave.getInt("DiyVideoId-" + i, 0) + 1);
		}
		diyNum++;
		Editor edit = datasave.edit();
		edit.putInt("DiyNum", diyNum);
		edit.putInt("DiyVideoId-" + diyNum, newId);
		edit.putString("DiyVideoName-" + diyNum, info.getVideoName());
		edit.putString("DiyVideoAuthor-" + diyNum, info.getVideoAuthor());
		edit.putString("DiyVideoSize-" + diyNum, info.getVideoSize());
		edit.putString("DiyVideoTime-" + diyNum, info.getVideoTime());
		edit.putString("DiyVideoUrl-" + diyNum, info.getLocalUrl());
		edit.commit();
	}
	
	public static void goDiy(){
		if (onLingGanDataListener != null) {
			onLingGanDataListener.onGoDiy();
		}
	}
	
	/**
	 * The listener is told before the new entries are committed. Slots 1..size are rewritten with
	 * the list's own ids, and slots past the new DiyNum stay but are not read.
	 */
	public static void updataDiy(List<VideoInfos> list){
		if (onLingGanDataListener != null) {
			onLingGanDataListener.onDiyChange();
		}
		SharedPreferences datasave = UILApplication.instance
				.getApplicationContext().getSharedPreferences("linggan",
						Context.MODE_APPEND);
		Editor edit = datasave.edit();
		edit.putInt("DiyNum", list.size());
		for (int i = 1; i <= list.size(); i++) {
			VideoInfos videoInfos = list.get(i-1);
			edit.putInt("DiyVideoId-" + i, videoInfos.getId());
			edit.putString("DiyVideoName-" + i, videoInfos.getVideoName());
			edit.putString("DiyVideoAuthor-" + i, videoInfos.getVideoAuthor());
			edit.putString("DiyVideoSize-" + i, videoInfos.getVideoSize());
			edit.putString("DiyVideoTime-" + i, videoInfos.getVideoTime());
			edit.putString("DiyVideoUrl-" + i, videoInfos.getLocalUrl());
		}
		edit.commit();
	}
	
	/**
	 * Each tip flag below is one boolean key in the same preferences, false when unset.
	 */
	public static void setDiyTips(boolean b){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		Editor e = datasave.edit();
		e.putBoolean("diy_tips", b);
		e.commit();
	}
	
	public static void setLocalTips(boolean b){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		Editor e = datasave.edit();
		e.putBoolean("local_tips", b);
		e.commit();
	}
	
	public static void setCollectTips(boolean b){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		Editor e = datasave.edit();
		e.putBoolean("collect_tips", b);
		e.commit();
	}
	
	public static void setFriendTips(boolean b){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		Editor e = datasave.edit();
		e.putBoolean("friend_tips", b);
		e.commit();
	}
	
	public static void setAllowFriendTips(boolean b) {
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		Editor e = datasave.edit();
		e.putBoolean("allow_friend_tips", b);
		e.commit();
	}
	
	public static boolean getAllowFriendTips() {
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		return datasave.getBoolean("allow_friend_tips", false);
	}
	
	public static boolean isNeedCollectTip(){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		return datasave.getBoolean("collect_tips", false);
	}
	
	public static boolean isNeedLocalTip(){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		return datasave.getBoolean("local_tips", false);
	}
	
	public static boolean isNeedFriendTip(){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		return datasave.getBoolean("friend_tips", false);
	}
	
	public static boolean isNeedDiyTip(){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		return datasave.getBoolean("diy_tips", false);
	}
	
	public static void setNeedVersionTip(boolean b){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		Editor e = datasave.edit();
		e.putBoolean("new_version", b);
		e.commit();
	}
	
	public static boolean isNeedMyTip(){
		// The My-page badge shows when any of the five tip flags is set.
		return isNeedCollectTip() || isNeedDiyTip() || isNeedFriendTip() || isNeedLocalTip() || isNeedVersionTip();
	}
	
	public static boolean isNeedVersionTip(){
		SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences("linggan", Context.MODE_APPEND);
		return datasave.getBoolean("new_version", false);
	}
	
	/**
	 * Resets the banner position and the load flags, so isDateOk is false until loadSeverBit runs
	 * again.
	 */
	public static void clear(){
		setBannerPos(1);
		VideoDownsNums.settingLock = false;
		LoadFindFinish = false;
		hasData = false;
	}

	// ---- the members the linggan screens (com.zenvivel.rings.linggan.*) use ----

	/** Told when setting, saving or deleting a ring is done, or when the ring has no file yet. */
	public interface RingCallback {
		/**
		 * succeeded is false when the phone ringtone could not be set.
		 */
		void onResult(boolean succeeded);

		void onEmpty();
	}

	public interface PlayerCallback {
		void onRefresh();
	}

	public interface FinishListener {
		void onFinish();
	}

	/** Told when the user's favourites or ring list change. */
	public interface DataListener {
		void onFavoriteChanged();

		void onListChanged();
	}

	public interface StateListener {
		void refreshAction();

		void onActionChanged();
	}

	public interface LoadListener {
		void onLoadStart();

		void onLoadEnd();

		void onLoadError();

		void onLoadRefresh();
	}

	public interface MusicSelectListener {
		void onMusicSelected(String path);
	}

	public interface UserRefreshListener {
		void onUserRefresh();
	}

	/** Gets the video that loadVideo fetched, or null when it could not be had. */
	public interface VideoLoadCallback {
		void onVideoLoaded(VideoInfos video);
	}

	/** The signed-in user (never null once initUser ran). */
	public static LoginUser loginUser;
	/**
	 * Copied from loginUser by initUser; "" before that.
	 */
	public static String userId = "";
	/** The red-packet settings the home screen fetches. */
	public static final String RED = "http://vic.i.ringtones.example/linggan/RedConfig";
	/** Scratch folder of the video editor. */
	public static final String workDir = downloadFolder + "work/";
	/**
	 * Like workDir and imageDir, this folder lies under downloadFolder on external storage.
	 */
	public static final String cacheDir = downloadFolder + "cache/";
	/** Photos taken or picked for a head or background picture. */
	public static final String imageDir = downloadFolder + "image/";
	public static String headImagePath;
	public static String photoPath;
	/** The local video chosen for upload. */
	public static String localVideoPath;
	/** The videos the preview screen pages through, and the one it starts at. */
	public static List<VideoInfos> playVideoList = new LinkedList<VideoInfos>();
	/**
	 * Index into playVideoList of the video the preview opens on.
	 */
	public static int playVideoPos = 0;
	public static List<UserInfo> authorInfoList = new LinkedList<UserInfo>();
	public static List<UserInfo> followList = new LinkedList<UserInfo>();
	public static List<UserInfo> personData = new LinkedList<UserInfo>();
	public static LinkedList<VideoInfos> downloadList = new LinkedList<VideoInfos>();
	public static List<VideoInfos> favoriteList = new LinkedList<VideoInfos>();
	public static List<VideoInfos> ringList = new LinkedList<VideoInfos>();
	/** Tabs of the pay screen (its "pos" extra). */
	public static int payPosition = 0;
	/**
	 * payPosPrimary and payPosSecondary are the two tab values, 0 and 1, that payPosition takes.
	 */
	public static int payPosPrimary = 0;
	public static int payPosSecondary = 1;
	/**
	 * Plain flags shared between screens; only needRefresh is saved and restored, via
	 * saveRefreshState and initUser.
	 */
	public static boolean needRefresh, refreshLocal, refreshFlag, userInfoChanged, closeMessagePage,
			skipResumeApply, isReturnFromPick, friendSelectDone, recommandClicked, multiSelect;
	/** Who asked for music: 0 the home screen (music goes to the recorder), 1 the video editor. */
	public static int musicSelectFrom = 0;

	/**
	 * These five hold one callback each; a setter replaces the earlier one, and release() sets
	 * them back to null.
	 */
	public static RingCallback ringCallback;
	public static PlayerCallback playerCallback;
	public static FinishListener finishListener;
	public static DataListener dataListener;
	public static StateListener stateListener;
	/**
	 * These three lists take any number of listeners, with no duplicate check, and release()
	 * empties them.
	 */
	public static final List<LoadListener> loadListeners = new ArrayList<LoadListener>();
	public static final List<MusicSelectListener> musicSelectListeners = new ArrayList<MusicSelectListener>();
	public static final List<UserRefreshListener> userRefreshListeners = new ArrayList<UserRefreshListener>();

	/**
	 * Opens the same "linggan" file as the rest of the class, but in multi-process mode.
	 */
	private static SharedPreferences prefs() {
		return UILApplication.instance.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
	}

	/** Reads the signed-in user and the saved refresh flag. */
	public static void initUser(Context context) {
		// Builds the user from the stored preferences each time, so calling it again picks up a
		// newer sign-in.
		SharedPreferences sp = context.getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
		loginUser = new LoginUser(sp);
		userId = loginUser.getUserId();
		needRefresh = sp.getBoolean("need_refresh", false);
	}

	/** Whether the ring's video is on this device. */
	public static boolean isDownloaded(VideoInfos ring) {
		// A ring counts as on the device when hasLocalVideo says so or when its local path names
		// an existing file.
		if (ring == null) {
			return false;
		}
		return hasLocalVideo(ring) || (ring.getLocalUrl() != null && new File(ring.getLocalUrl()).isFile());
	}

	public static void setRing(Context context, VideoInfos ring) {
		setRing(context, ring, true);
	}

	/** Makes the ring the default one for every call: its video, or only its sound as the phone's ringtone. */
	public static void setRing(Context context, VideoInfos ring, boolean isVideo) {
		// Without a local file only onEmpty is sent and nothing is set. The video path reports
		// true, since setPhoneVideo catches its own exceptions. The sound path reports whether the
		// system accepted the ringtone.
		if (!isDownloaded(ring)) {
			if (ringCallback != null) {
				ringCallback.onEmpty();
			}
			return;
		}
		boolean succeeded = true;
		if (isVideo) {
			setPhoneVideo(ring);
		} else {
			succeeded = applySystemRing(context, ring);
		}
		if (ringCallback != null) {
			ringCallback.onResult(succeeded);
		}
	}

	/** The ring's sound becomes the phone's ringtone (needs the write-settings permission). */
	public static void setSystemRing(Context context, VideoInfos ring) {
		// The result is dropped here; setRing(context, ring, false) reports it instead.
		applySystemRing(context, ring);
	}

	/**
	 * The file URI goes straight to the system setting. An error, such as a missing write-settings
	 * permission, is printed and returns false.
	 */
	private static boolean applySystemRing(Context context, VideoInfos ring) {
		try {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
					Uri.fromFile(new File(ring.getLocalUrl())));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Gives one contact (by name) the ring: its video on their calls, or its sound as their ringtone. */
	public static void setContactRing(Context context, String contact, VideoInfos ring, boolean isVideo) {
		// The video path goes through savePhoneList, with preferences, friend list, database and
		// server count. The sound path sets the custom ringtone on every contact whose display
		// name equals contact; an error is only printed.
		if (isVideo) {
			savePhoneList(contact, ring);
			return;
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(ring.getLocalUrl())).toString());
		try {
			context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
					ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[] { contact });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Keeps the ring as the default call video. */
	public static void saveRing(Context context, VideoInfos ring) {
		// The same as setRing with isVideo true, listener result included.
		setRing(context, ring, true);
	}

	/** Removes one of the user's own rings. */
	public static void deleteRing(VideoInfos ring) {
		// The DIY store is rewritten only when the ring was one of the user's own, matched by
		// equals. The in-memory lists lose it in any case, and the data listener is told either
		// way.
		List<VideoInfos> diy = loadDiyData();
		if (diy.remove(ring)) {
			updataDiy(diy);
		}
		ringList.remove(ring);
		favoriteList.remove(ring);
		if (dataListener != null) {
			dataListener.onListChanged();
		}
	}

	/** Whether the contact pages let several friends be picked. */
	public static void setMultiSelect(boolean multi) {
		multiSelect = multi;
	}

	/** Leaving the DIY screen for a new one: the home screen opens its DIY menu. */
	public static void onDiyExit() {
		// Acts only when the state listener is also an ActivityCallback; otherwise nothing
		// happens.
		if (stateListener instanceof ActivityCallback) {
			((ActivityCallback) stateListener).showDiyMenu();
		}
	}

	/** Forgets the contacts picked for a ring. */
	public static void resetSetting() {
		AppState.selectedNumbers.clear();
	}

	/** Billing stand-in: gold cannot be bought here, so this asks for nothing. */
	public static void requestGold() {
	}

	/**
	 * False until initUser has run; any level above 0 counts.
	 */
	public static boolean isVip() {
		return loginUser != null && loginUser.getVipLevel() > 0;
	}

	public static boolean isFollowed(String openid) {
		for (UserInfo user : followList) {
			// A match on either the user id or the openid counts as followed.
			if (user.getUserId().equals(openid) || user.getOpenid().equals(openid)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the My page has something the user has not seen. */
	public static boolean hasNewContent() {
		return prefs().getBoolean("my_content_changed", false);
	}

	public static void setMyContentChanged(boolean changed) {
		prefs().edit().putBoolean("my_content_changed", changed).commit();
	}

	/** Whether an upload finished since the last ask (the flag is used up). */
	public static boolean hasUploadPassed() {
		// Reading clears the flag, so only the first caller after an upload sees true.
		boolean passed = prefs().getBoolean("upload_passed", false);
		if (passed) {
			prefs().edit().putBoolean("upload_passed", false).commit();
		}
		return passed;
	}

	public static void saveRefreshState(boolean refresh) {
		prefs().edit().putBoolean("need_refresh", refresh).commit();
	}

	/** The app exits: the screens' lists and listeners go. */
	public static void release() {
		// A new list replaces playVideoList instead of clearing it, so a screen still holding the
		// old list keeps its contents. clear() then resets the home data flags.
		playVideoList = new LinkedList<VideoInfos>();
		downloadList.clear();
		ringCallback = null;
		playerCallback = null;
		finishListener = null;
		dataListener = null;
		stateListener = null;
		loadListeners.clear();
		musicSelectListeners.clear();
		userRefreshListeners.clear();
		clear();
	}

	/** The user signed in or out: what belonged to the last one goes. */
	public static void resetUserState() {
		// The user's own lists are emptied; loginUser and userId stay until initUser runs again.
		followList.clear();
		authorInfoList.clear();
		ringList.clear();
		favoriteList.clear();
	}

	public static void reloadUserData() {
		initUser(UILApplication.instance);
	}

	public static void reloadUserList() {
		// Iterating over a copy lets a listener register or remove listeners during the callback
		// without a concurrent-modification error.
		for (UserRefreshListener l : new ArrayList<UserRefreshListener>(userRefreshListeners)) {
			l.onUserRefresh();
		}
	}

	/** Fetches one video from the server on a worker thread. */
	public static void loadVideo(final String id, final VideoLoadCallback callback) {
		// The callback runs on this worker thread, not the UI thread, and gets null when the
		// request failed; callback must not be null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				VideoInfos video = null;
				try {
					video = HttpReceiver.getInstance().getVideoInfo(id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onVideoLoaded(video);
			}
		}).start();
	}

	/**
	 * Replaces the earlier ring callback; there is only one at a time.
	 */
	public static void registerCallback(RingCallback callback) {
		ringCallback = callback;
	}

	public static void setPlayerCallback(PlayerCallback callback) {
		playerCallback = callback;
	}

	public static void setFinishListener(FinishListener listener) {
		finishListener = listener;
	}

	public static void setDataListener(DataListener listener) {
		dataListener = listener;
	}

	public static void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	/**
	 * The add methods append without checking for duplicates; the same listener added twice is
	 * called twice.
	 */
	public static void addLoadListener(LoadListener listener) {
		loadListeners.add(listener);
	}

	public static void addMusicSelectListener(MusicSelectListener listener) {
		musicSelectListeners.add(listener);
	}

	public static void addUserRefreshListener(UserRefreshListener listener) {
		userRefreshListeners.add(listener);
	}
}
