/*
 * Stores per-video counters and last-action time strings in the "linggan" preferences under a
 * prefix plus the video id, with type 0, 1 or 2 choosing the prefix from KeysNum and KeysTime.
 * saveVideoNums writes the count and stamps Tool.getNowTime(), while reSetVideoNums writes only
 * the count. canVideoNums compares that stamp with the current time string to refuse a repeated
 * type-1 action.
 */
package com.zenvivel.rings.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.util.Tool;

public class VideoServerNums {

	/**
	 * Parallel arrays indexed by type; for example, type 1 and video 42 use the keys
	 * "PraiseNum-42" and "PraiseTime-42".
	 */
	public static String KeysNum[] = { "DownLoadNum-", "PraiseNum-",
			"ShareNum-" };
	public static String KeysTime[] = { "DownLoadTime-", "PraiseTime-",
			"ShareTime-" };

	/**
	 * A type outside 0 to 2 throws inside the try, so the method returns 0.
	 */
	public static int getVideoNums(int videoid,int type) {
		int Number = 0;
		try {
			SharedPreferences datasave = UILApplication.instance.getApplicationContext()
					.getSharedPreferences("linggan",
							Context.MODE_APPEND);
			Number = datasave.getInt(KeysNum[type]+videoid, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Number;
	}

	public static void reSetVideoNums(int videoid, int PraiseNum,int type) {
		try {
			SharedPreferences datasave = UILApplication.instance.getApplicationContext()
					.getSharedPreferences("linggan",
							Context.MODE_APPEND);
			SharedPreferences.Editor editor = datasave.edit();
			editor.putInt(KeysNum[type]+videoid,
					PraiseNum);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveVideoNums(int videoid, int PraiseNum, int type) {
		try {
			SharedPreferences datasave = UILApplication.instance.getApplicationContext()
					.getSharedPreferences("linggan",
							Context.MODE_APPEND);
			SharedPreferences.Editor editor = datasave.edit();
			editor.putInt(KeysNum[type]+videoid,
					PraiseNum);
			editor.putString(KeysTime[type]+videoid, Tool.getNowTime());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only type 1 is limited: if the stored stamp equals the current one, a toast is shown and
	 * false is returned. Other types, or no stored stamp, give true, and any exception gives
	 * false.
	 */
	public static boolean canVideoNums(int videoid, int type) {
		try {
			if (type == 1) {
				SharedPreferences datasave = UILApplication.instance.getApplicationContext()
						.getSharedPreferences("linggan",
								Context.MODE_APPEND);
				String datatime = Tool.getNowTime();
				String savetime = datasave.getString(
						KeysTime[type] + videoid, "");
				if (datatime.equals(savetime)) {
					Toast.makeText(UILApplication.instance.getApplicationContext(),
							"明天再来吧!", Toast.LENGTH_LONG).show();
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
