/*
 * Holds version details: a content string, a long time, a download URL and a type string, each
 * with a getter and setter pair.
 */
package com.zenvivel.i.entity.version;

public class Data {
	private String Versioncontent;
	private long time;
	private String download_url;
	private String typeVersion;

	public String getTypeVersion() {
		return typeVersion;
	}

	public void setTypeVersion(String typeVersion) {
		this.typeVersion = typeVersion;
	}

	/**
	 * The soft-version accessors read and write the Versioncontent field, so no accessor carries
	 * that field's name.
	 */
	public String getSoftVersion() {
		return Versioncontent;
	}

	public void setSoftVersion(String Versioncontent) {
		this.Versioncontent = Versioncontent;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

}
