/*
 * Builds a default set of five app entries, in a domestic version and an overseas version, and
 * stores it in the static field vo as well as returning it. Both builders write the same field, so
 * whichever one ran last decides what vo holds.
 */
package com.melneza.toolbox.Utils;

import com.cytatro.toolbox.bean.APP;
import com.cytatro.toolbox.bean.NotificationAppConfigVO;

import java.util.ArrayList;

/**
 * 缓存数据
 * 
 */
public class CacheData {

	/** 应用配置相关数据 */
	public static NotificationAppConfigVO vo;

	/**
	 * 初始化5个应用默认数据
	 */
	public static NotificationAppConfigVO initAppConfigArray() {

		// Each call replaces the shared static with a new object, and references handed out before
		// keep pointing at the old list.
		vo = new NotificationAppConfigVO();

		// The insertion order below fixes the list order: APP1 through APP5.
		vo.data = new ArrayList<APP>();

		// Each entry gets a download URL, a display name, a package name, a version code stored as
		// a string and a code label.
		APP app1 = new APP();
		NotificationAppConfigVO.download download1 = new NotificationAppConfigVO.download();
		download1.url = "http://apk.tools-vendor.example/FlashLight_94_tzl.apk";
		app1.download = download1;
		app1.name = "手电筒";
		app1.packageName = "com.ibox.flashlight";
		app1.versionCode = "94";
		app1.code = "APP1";
		vo.data.add(app1);

		APP app2 = new APP();
		NotificationAppConfigVO.download download2 = new NotificationAppConfigVO.download();
		download2.url = "http://dl.cdn-vendor.example/apks/demand/calculators_20_tzl.apk";
		app2.download = download2;
		app2.name = "计算器";
		app2.packageName = "com.ibox.calculators";
		app2.versionCode = "20";
		app2.code = "APP2";
		vo.data.add(app2);

		APP app3 = new APP();
		NotificationAppConfigVO.download download3 = new NotificationAppConfigVO.download();
		download3.url = "http://apk.tools-vendor.example/weather_16_tzl.apk";
		app3.download = download3;
		app3.name = "即时天气";
		app3.packageName = "com.zenvivel.weather";
		app3.versionCode = "16";
		app3.code = "APP3";
		vo.data.add(app3);

		APP app4 = new APP();
		NotificationAppConfigVO.download download4 = new NotificationAppConfigVO.download();
		download4.url = "http://short.link-vendor.example/bd/newsarticle1";
		app4.download = download4;
		app4.name = "今日头条";
		app4.packageName = "com.ss.android.article.news";
		app4.versionCode = "451";
		app4.code = "APP4";
		vo.data.add(app4);

		APP app5 = new APP();
		NotificationAppConfigVO.download download5 = new NotificationAppConfigVO.download();
		download5.url = "http://down.apk.hiapk.com/down?aid=436694&em=13";
		app5.download = download5;
		// Only the fifth entry sets a detail, with open set to true and a browser-scheme URL; the
		// other four entries never set detail in this method.
		NotificationAppConfigVO.detail detail5 = new NotificationAppConfigVO.detail();
		detail5.open = true;
		detail5.url = "browser://go.uc.cn/page/hao/ucmeng?source=YOUR_SOURCE_ID";
		app5.detail = detail5;
		app5.name = "网址导航";
		app5.packageName = "com.android.browser";
		// The fifth entry's version code is "0", unlike the other four entries.
		app5.versionCode = "0";
		app5.code = "APP5";
		vo.data.add(app5);

		return vo;
	}

	/**
	 * 初始化5个应用默认数据(海外)
	 */
	public static NotificationAppConfigVO initAppConfigArrayEN() {

		// This overwrites the same static field as initAppConfigArray(), so calling both leaves vo
		// holding the overseas list.
		vo = new NotificationAppConfigVO();

		vo.data = new ArrayList<APP>();

		APP app1 = new APP();
		NotificationAppConfigVO.download download1 = new NotificationAppConfigVO.download();
		download1.url = "http://down.tools-vendor.example/Flashlight_tzl.apk";
		app1.download = download1;
		app1.name = "Handy Flashlight";
		app1.packageName = "com.ibox.flashlight";
		// The same package carries a different version code here than in the domestic list, e.g.
		// "60" here against "94" for the flashlight.
		app1.versionCode = "60";
		app1.code = "APP1";
		vo.data.add(app1);

		APP app2 = new APP();
		NotificationAppConfigVO.download download2 = new NotificationAppConfigVO.download();
		download2.url = "http://down.tools-vendor.example/Calculator_tzl.apk";
		app2.download = download2;
		app2.name = "Handy Calculators";
		app2.packageName = "com.ibox.calculators";
		app2.versionCode = "3";
		app2.code = "APP2";
		vo.data.add(app2);

		APP app3 = new APP();
		NotificationAppConfigVO.download download3 = new NotificationAppConfigVO.download();
		download3.url = "http://down.tools-vendor.example/clock_tzl.apk";
		app3.download = download3;
		app3.name = "Handy Clock";
		// APP3 names a different package in this list than in the domestic one, so a code label
		// alone does not say which app it is.
		app3.packageName = "com.zenvivel.clock";
		app3.versionCode = "1";
		app3.code = "APP3";
		vo.data.add(app3);

		APP app4 = new APP();
		NotificationAppConfigVO.download download4 = new NotificationAppConfigVO.download();
		download4.url = "http://short.link-vendor.example/own/toolbox-power";
		app4.download = download4;
		app4.name = "Battery Saver";
		app4.packageName = "com.dianxinos.powermanager";
		app4.versionCode = "4";
		app4.code = "APP4";
		vo.data.add(app4);

		APP app5 = new APP();
		NotificationAppConfigVO.download download5 = new NotificationAppConfigVO.download();
		// The fifth entry reuses the domestic download URL; only the name and the detail URL
		// differ.
		download5.url = "http://down.apk.hiapk.com/down?aid=436694&em=13";
		app5.download = download5;
		NotificationAppConfigVO.detail detail5 = new NotificationAppConfigVO.detail();
		detail5.open = true;
		detail5.url = "browser://nav.portal-vendor.example";
		app5.detail = detail5;
		app5.name = "Browser";
		app5.packageName = "com.android.browser";
		app5.versionCode = "0";
		app5.code = "APP5";
		vo.data.add(app5);

		return vo;
	}

}
