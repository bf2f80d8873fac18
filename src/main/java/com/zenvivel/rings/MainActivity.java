package com.zenvivel.rings;

import android.app.Activity;
import android.os.Handler;

import com.velrario.app.linggan.bodys.SlidingMenu;
import com.zenvivel.rings.entity.VideoInfos;

import java.util.Vector;

/**
 * The members of the first home screen that adapter.TabelGroupAdapter reads: the ids shown so far,
 * the selected and the downloading video, its sliding menu and its two handlers (18 preview, 2 set).
 * No screen of this version starts it; MainPage is the home.
 */
public class MainActivity extends Activity {
	public static String lookContent = "";
	public static Vector<String> lookCon = new Vector<String>();
	public static int selectID = -1;
	public static int onLoadSetId = -1;
	public VideoInfos downloadInfo;
	public SlidingMenu slidingMenu;
	public Handler mHandler = new Handler();
	public Handler mUIHandler = new Handler();
}
