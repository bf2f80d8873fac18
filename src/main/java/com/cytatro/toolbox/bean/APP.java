package com.cytatro.toolbox.bean;

import java.io.Serializable;

/**
 * 通知栏上的一个应用 (one of the 5 apps in the toolbox notification, as appConfigArray.do gives it)
 */
public class APP implements Serializable {
	private static final long serialVersionUID = 1L;
	/** APP1..APP5 */
	public String code;
	public String name;
	public String packageName;
	/** icon url; the picture is kept in IBOX/icon under the url's last segment */
	public String icon;
	/** numeric string */
	public String versionCode;
	public NotificationAppConfigVO.download download;
	public NotificationAppConfigVO.detail detail;
	public NotificationAppConfigVO.marketPackage marketPackage;
	public NotificationAppConfigVO.toolbarAdvertisement toolbarAdvertisement;

	/** set on this device: installed, and a newer version than the installed one is offered */
	public boolean isInstall;
	public boolean isNewUpdate;
}
