/*
 * Static helpers that read content-provider rows (videos, phone contacts, call log) into the app's
 * entity objects, build video thumbnails, keep per-file upload offsets in shared preferences,
 * serialize objects under LingGanData.saveFolder and start APK installs. The methods share no
 * instance state. getPlayUrl consults the static VideoDownsNums.downloadList, and
 * getContactRecorderSortByTimeDesc passes its grouped list to sort. Each provider query closes its
 * cursor before returning. The thumbnail and object-file helpers catch their exceptions and fall
 * back to "" or null.
 */
package com.zenvivel.rings.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.constant.VideoDownsNums;
import com.zenvivel.rings.entity.ContactBean;
import com.zenvivel.rings.entity.Recently;
import com.zenvivel.rings.entity.Video;
import com.zenvivel.rings.entity.VideoInfos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CommonFunctions {

	/**
	 * Target width and height in pixels for getVideoThumbnail; extractThumbnail crops each
	 * thumbnail to 235x235.
	 */
	private static final int IconW=235;
	private static final int IconH=235;
    /**
     * Projection for fileUriForVideo, whose reads depend on this order: index 1 display name, 3
     * duration, 4 artist, 8 size, 9 file path. Reordering or inserting columns shifts those reads.
     */
    public static final String[] videoCursorCols ={  
        MediaStore.Video.Media._ID,  
        MediaStore.Video.Media.DISPLAY_NAME,  
        MediaStore.Video.Media.TITLE,  
        MediaStore.Video.Media.DURATION,  
        MediaStore.Video.Media.ARTIST,  
        MediaStore.Video.Media.ALBUM,  
        MediaStore.Video.Media.RESOLUTION,  
        MediaStore.Video.Media.MIME_TYPE,  
        MediaStore.Video.Media.SIZE,   
        MediaStore.Video.Media.DATA  
    }; 
	
    public static String getVideoInfoPicUrl(VideoInfos info){
    	String tempPicUrl = null;
	// A null info yields null rather than an exception.
	if (info != null )
		tempPicUrl = info.getPicurl();
	
        return tempPicUrl;
    }
    
	// 列表倒序
	public static LinkedList<VideoInfos> sortByDesc(
			LinkedList<VideoInfos> collectionList) {
		LinkedList<VideoInfos> orderList = new LinkedList<VideoInfos>();

		// The input list is left unchanged. LinkedList.get(i) walks the list, so this loop grows
		// quadratically with the size.
		for (int i = collectionList.size() - 1; i >= 0; i--) {
			orderList.add(collectionList.get(i));
		}
		return orderList;
	}
	
	/** 获取播放路径 */
	public static String getPlayUrl(VideoInfos video) {
		// indexOf matches through VideoInfos.equals, so if the download list holds an equal entry,
		// that entry's local path replaces the caller's copy.
		int index = VideoDownsNums.downloadList.indexOf(video);
		if(index!= -1){
			video = VideoDownsNums.downloadList.get(index);
		}
		// The local path is used only when it is non-empty and the file still exists; otherwise
		// the network URL is returned.
		if(StrUtil.isNotEmpty(video.getLocalUrl()) &&  new File(video.getLocalUrl()).exists()){
			return video.getLocalUrl();
		}else{
			return video.getNetUrl();
		}
	}

	public static Video fileUriForVideo(Activity context, Uri videoUri) {

		Video video = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(videoUri, videoCursorCols, null,null, null);

		// Only the first row is read. The method returns null when the query gives no cursor or no
		// rows.
		if (cursor != null && cursor.getCount() != 0) {

			video = new Video();

			cursor.moveToFirst();

			if (cursor.getString(1) != null)
				video.setName(cursor.getString(1));

			if (cursor.getString(3) != null) {
				// Duration is in milliseconds and integer division drops the fraction, so 95500
				// becomes "95s".
				int duration = cursor.getInt(3);
				video.setTimelong((duration / 1000) + "s");
			}

			if (cursor.getString(4) != null)
				video.setSinger(cursor.getString(4));

			if (cursor.getString(8) != null) {
				long downfilesize = cursor.getLong(8);
				// Bytes to megabytes, e.g. 1572864 → 1.5 → "1.50 MB". With "#.00" a value below 1
				// has no leading zero, so 524288 gives ".50 MB".
				double size = downfilesize * 1.0 / 1024 / 1024;
				String sizestr = new DecimalFormat("#.00").format(size);
				video.setDownfilesize(sizestr + " MB");
			}

			if (cursor.getString(9) != null) {
				String uri = cursor.getString(9);
				video.setVoiceurl(uri);
			}

		}
		if (cursor != null) {
			cursor.close();
		}

		return video;
	}

	public static String getContactNameFromPhoneNum(Context context,
			String num) {
		// "" is returned when context or number is missing or when no contact matches.
		String result = "";
		if (context == null) {
			return result;
		}
		if (num == null || "".equals(num)) {
			return result;
		}
		char[] numChar = num.toCharArray();
		// A number of 11 or more characters becomes a LIKE pattern with % around every character.
		// "13800138000" turns into "%1%3%8%0%0%1%3%8%0%0%0%", which also matches stored numbers
		// containing spaces, dashes or a prefix. Shorter numbers are compared without wildcards.
		if (num.length() >= 11) {
			num = "";
			for (int i = 0; i < numChar.length; i++) {
				num += "%" + numChar[i];
			}
			num += "%";
		}

		ContentResolver cr = context.getContentResolver();
		Cursor pCur = cr.query(Phone.CONTENT_URI, null, Phone.NUMBER
				+ " like ?", new String[] { num }, null);
		if (pCur != null) {
			// The name comes from the first matching row only.
			if (pCur.moveToFirst()) {
				result = pCur.getString(pCur
						.getColumnIndex(Phone.DISPLAY_NAME));
			}
			pCur.close();
		}
		return result;
	}

	@SuppressLint("NewApi")
	public static List<ContactBean> getAddList(Context context) {
		List<ContactBean> addList = new LinkedList<ContactBean>();
		ContentResolver resolver = context.getContentResolver();
		// URI
		final Uri phoneUri = Phone.CONTENT_URI;
		String[] projection = new String[] {
					Phone._ID,
					Phone.DISPLAY_NAME,
					Phone.NUMBER, 
					Phone.SORT_KEY_PRIMARY,
					Phone.CONTACT_ID,
					Phone.PHOTO_ID,
					Phone.LOOKUP_KEY,
		};
		/*
		 *   data1: the phone number
		 */
		Cursor cursorPhone = resolver.query(phoneUri, projection, null, null, Phone.SORT_KEY_PRIMARY +" COLLATE LOCALIZED asc");
		// The inner loop visits every row and leaves the cursor on the last one, so the next
		// moveToNext fails and this body runs once.
		while (cursorPhone.moveToNext()) {
			if (cursorPhone != null && cursorPhone.getCount() > 0) {
				// Rows are grouped by display name. LinkedHashMap keeps first-seen order, which
				// follows the SORT_KEY_PRIMARY order of the query.
				LinkedHashMap<String,ContactBean> chach = new LinkedHashMap<String,ContactBean>();
				cursorPhone.moveToFirst();
				for (int i = 0; i < cursorPhone.getCount(); i++) {
					cursorPhone.moveToPosition(i);
				
					String displayName = cursorPhone.getString(1);
				
					String phoneNumber = cursorPhone.getString(2);
					Long photoId = cursorPhone.getLong(5);
					String lookUpKey = cursorPhone.getString(6);
					// A later row whose name was already seen only adds its number to the existing
					// set. Photo id and lookup key stay those of the first row, so separate
					// contacts sharing a display name end up in one bean.
					if(chach.containsKey(displayName)){
						ContactBean ob  = chach.get(displayName);
						ob.getPhoneNum().add(phoneNumber);
					}else{
						ContactBean temp = new ContactBean();
						temp.setDesplayName(displayName);
						String cacheSortKey = PingYinUtil.getPinYin(displayName);
						// The sort key is the first pinyin character and stays unset when the
						// pinyin is empty.
						if(!"".equals(cacheSortKey)){
							temp.setSortKey(cacheSortKey.substring(0, 1));
						}
						Set<String> telSet = new LinkedHashSet<String>();
						telSet.add(phoneNumber);
						temp.setPhoneNum(telSet);
						temp.setPhotoId(photoId);
						temp.setLookUpKey(lookUpKey);
						temp.setPinyin(PingYinUtil.getPinYin(displayName));
						chach.put(displayName, temp);
					}

				}
				if(chach.size()>0){
					for(ContactBean v : chach.values()){
						addList.add(v);
					}
				}
			}
		}

		if (cursorPhone != null) {
			cursorPhone.close();
		}
		return addList; 
	}

	@SuppressLint("SimpleDateFormat")
	public static List<Recently> getContactRecorderSortByTimeDesc(
			Context context) {

		List<Recently> sortList = new LinkedList<Recently>();
		HashMap<String,Recently> containr = new HashMap<String,Recently>();
		// 1为呼入，2为呼出，3为未接，其他为挂断
		String number = null;
		Cursor cursor = context.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, null, null, null);
		// The call log is read in the provider's default order, since no sort order is passed.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				number = cursor.getString(cursor.getColumnIndex("number"));// 取得电话号码
				String type = cursor.getString(cursor.getColumnIndex("type")); // 取得电话类型
				switch (Integer.parseInt(type)) {
				case 1:
					type = "呼入";
					break;
				case 2:
					type = "呼出";
					break;

				case 3:
					type = "未接";
					break;
				default:
					type = "挂断";
					break;
				}
				SimpleDateFormat sfd = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The DATE column holds epoch milliseconds, formatted here in local time.
				Date date = new Date(Long.parseLong(cursor.getString(cursor
						.getColumnIndexOrThrow(CallLog.Calls.DATE))));
				String time = sfd.format(date); // 取得通话日期
				String name = cursor.getString(cursor
						.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)); // 取得联系人名字
				String duration = cursor.getString(cursor
						.getColumnIndexOrThrow(CallLog.Calls.DURATION));// 通话时长
				
				// Entries are grouped by cached name, and rows whose name is null or blank are
				// skipped. The first row seen for a name supplies number, duration, type and time.
				// Each later row only increments timce, the number of calls.
				Recently rec = containr.get(name);
				if (name != null && !"".equals(name.trim())) {
					if (rec == null && !"".equals(name)) {
						Recently timber  = new Recently();
						timber.setName(name);
						timber.setNumber(number);
						timber.setDuration(duration);
						timber.setType(type);
						timber.setTime(time);
						timber.setTimce(1);
						containr.put(name, timber);
					}else{
						rec.setTimce(rec.getTimce()+1);
					}
				}


			} while (cursor.moveToNext());
		}
		Recently timber = null;
		// Entries are gathered in HashMap order, which has no meaning until sort runs.
		Set s=containr.keySet();
        Iterator itr=s.iterator();
        while(itr.hasNext()){
            String key=(String) itr.next();
            timber = containr.get(key);
            sortList.add(timber);
        }
		
        // The result is ordered by call count (timce), highest first, not by time.
        sort(sortList);
        
		if (cursor != null) {
			cursor.close();
		}
		return sortList;
	}

	/**
	 * In-place bubble sort by getTimce, descending, that stops after a pass with no swap. Equal
	 * counts are never swapped, so their order is kept. An empty or one-element list gives n ≤ 0
	 * and skips the loop.
	 */
	static public void sort(List<Recently> sortList) {
		Recently tempj;
		Recently tempjj;
		int i, j;
		int n = sortList.size() - 1;
		for (i = 0; i < n; i++) {
			boolean exchange = false;
			for (j = 0; j < n - i; j++) {
				tempj = sortList.get(j);
				tempjj = sortList.get(j + 1);

				if (tempjj.getTimce() > tempj.getTimce()) {
					// Both removes take index j: first tempj, then tempjj, which has shifted down.
					// The adds then put tempjj at j and tempj at j+1, e.g. counts [2,5] become
					// [5,2].
					sortList.remove(j);
					sortList.remove(j);
					sortList.add(j, tempj);
					sortList.add(j, tempjj);
					exchange = true;
				}

			}
			if (!exchange)
				return;
		}
	}
// 生成视频缩略图
		public static String getVideoThumbnail(String videoUrl){
			// The thumbnail name is the file name between the last "/" and the last ".", so
			// ".../clip.mp4" maps to saveFolder + "thumb/clip.png". An existing file is reused
			// without regenerating it. Any exception, such as a name with no dot after the last
			// slash, yields "".
			String imgPath="";
			try {
				imgPath = LingGanData.saveFolder + "thumb/"
						+ videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.lastIndexOf("."))
						+ ".png";
			    File file = new File(imgPath);
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl,
							Images.Thumbnails.MICRO_KIND);
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, IconW, IconH, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					Tool.saveLocalIconFile(bitmap, imgPath, 0);
					if(bitmap !=null)
						bitmap.recycle();
				}
			} catch (Exception e) {
				imgPath = "";
			}
			return imgPath;
		}
		//读取上次本地断点
		public static long readUploadPoint(Context context,String fileName){
			SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences(
					"linggan", Context.MODE_APPEND);
			// The offset is stored per file name in the "linggan" preferences and defaults to 0
			// when none is saved.
			long point = datasave.getLong("UPLOAD_FILE_POINT_"+fileName, 0);
			return point;
		}
		
		public static void writeUploadPoint(Context context,String fileName,long uploadSize){
			SharedPreferences datasave = UILApplication.instance.getApplicationContext().getSharedPreferences(
					"linggan", Context.MODE_APPEND);
			SharedPreferences.Editor sharedata = datasave.edit();
			sharedata.putLong("UPLOAD_FILE_POINT_"+fileName, uploadSize);
			// commit writes synchronously, so a following readUploadPoint sees the new offset.
			sharedata.commit();
		}
		
		/**安全回收*/
		public static void tryRecycleAnimationDrawable(
				AnimationDrawable animationDrawable) {
			try {
				if (animationDrawable != null) {
					animationDrawable.stop();
					for (int index = 0; index < animationDrawable
							.getNumberOfFrames(); index++) {
						Drawable frame = (Drawable) animationDrawable
								.getFrame(index);
						if (frame instanceof BitmapDrawable) {
							if (!((BitmapDrawable) frame).getBitmap()
									.isRecycled()) {
								((BitmapDrawable) frame).getBitmap().recycle();
							}
						}
						frame.setCallback(null);
					}
					animationDrawable.setCallback(null);
				}

			} catch (Exception e) {
			}
		}
		
		/**
		 * Java serialization to saveFolder + fileName, overwriting any existing file. A
		 * non-Serializable object raises an IOException, which is caught and printed.
		 */
		public static  void writeObject(Object object,String fileName){
			  FileOutputStream fileOut = null;
		      ObjectOutputStream out = null;
			
  			try {
  				fileOut = new FileOutputStream(LingGanData.saveFolder+fileName);
  				out = new ObjectOutputStream(fileOut);
  				out.writeObject(object);
  				fileOut.close();
  			} catch (FileNotFoundException e) {
  				e.printStackTrace();
  			} catch (IOException e) {
  				e.printStackTrace();
  			}finally{
  					try {
  						if(out!=null){
  							out.close();
  						}
  						if(fileOut!=null){
  							fileOut.close();
  						}
  					} catch (IOException e) {
  					}
  			}	
		}
		
		/**
		 * Returns null when the file is missing, unreadable or holds an unknown class. Callers
		 * cast the result themselves.
		 */
		public static Object readObject(String fileName){
	      FileInputStream fileIn = null;
	      ObjectInputStream in = null;
	      Object obj = null; 
			try {
				fileIn = new FileInputStream(LingGanData.saveFolder+fileName);
				in = new ObjectInputStream(fileIn);
				obj = in.readObject();
			 } catch (FileNotFoundException e) {
					e.printStackTrace();
			 } catch (IOException e) {
					e.printStackTrace();
			 } catch (ClassNotFoundException e) {
					e.printStackTrace();
			 } finally{
				 try {
					 if(fileIn!=null){
						 fileIn.close();
				   }
				   if(in!=null){
				   		in.close();
				   }
				  } catch (IOException e) {
					  e.printStackTrace();
				   }
			 }
			return obj;
		}
		
		
		//安装APK
	    public static  void installApk(String downloadDest,Context context){
			File apkfile = new File(downloadDest); 
			// The install screen is started only when the path names an existing regular file.
			if (apkfile.isFile())
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive"); 
				// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the installer.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
	     }
}
