/*
 * Abstract base holding the device and app fields that every stat record shares. Each field is a
 * String with a plain getter and setter and no checks. Sender fills one instance per stored line,
 * copying the same per-device values into each.
 */
package com.zenvivel.i.stat;

public abstract class CommonEntity {
	/**
	 * uptime varies per record and is taken from the first comma field of a stored line. The other
	 * fields are the same for every record built by one Sender.
	 */
	private String uptime;
//	root:是否是Root用户
	private String root2;
//	brand:手机品牌
	private String brand2;
//	model:手机型号
	private String model2;
//	serial:序列号
	private String serial2;
//	imsi:手机IMSI号码
	private String imsi;
//	imei:手机IMEI号码
	private String imei;
//	cl:系统语言
	private String cl;
//	cn:渠道号
	private String cn;
//	ver:软件版本号
	private String ver;
//	xaid:手机唯一ID（AndroidID）
	private String xaid;
	
	/* 运营商代号，取自IMSI中的前5位 */
	private String mcc;
	/**
	 * Sender fills mnc from the two IMSI characters after mcc. It leaves both null when no IMSI of
	 * 15 or more characters was read.
	 */
	private String mnc;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getCl() {
		return cl;
	}

	public void setCl(String cl) {
		this.cl = cl;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getXaid() {
		return xaid;
	}

	public void setXaid(String xaid) {
		this.xaid = xaid;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	/**
	 * Sender stores "1" or "0" here, from its su check.
	 */
	public String getRoot2() {
		return root2;
	}

	public void setRoot2(String root2) {
		this.root2 = root2;
	}

	public String getBrand2() {
		return brand2;
	}

	public void setBrand2(String brand2) {
		this.brand2 = brand2;
	}

	public String getModel2() {
		return model2;
	}

	public void setModel2(String model2) {
		this.model2 = model2;
	}

	public String getSerial2() {
		return serial2;
	}

	public void setSerial2(String serial2) {
		this.serial2 = serial2;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

}
