package com.zenvivel.rings.bean;

import java.io.Serializable;

/** One ringtone of the catalogue; downloaded, it is AppConfig.ringDir/<ringtoneName>.mp3. */
public class RingBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String ringtoneName;
	/** Where the server serves its mp3. */
	public String url;
}
