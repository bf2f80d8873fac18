package com.zenvivel.rings.bean;

import java.io.Serializable;

/** A contact as PersonActivity lists it. */
public class LinkMan implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The contact's _id. */
	public String id;
	public String name;
	/** The contact's custom_ringtone, null when it has none. */
	public String ringtone;
	/** Ticked in the list: the ring is to be set for this contact. */
	public boolean selected;
}
