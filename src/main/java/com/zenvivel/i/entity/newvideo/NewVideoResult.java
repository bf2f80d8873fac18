/*
 * Extends Result with a NewVideo list; the getter returns the same list reference that the setter
 * stored.
 */
package com.zenvivel.i.entity.newvideo;

import com.zenvivel.i.entity.NewVideo;
import com.zenvivel.i.entity.Result;

import java.util.List;

public class NewVideoResult extends Result {
	private List<NewVideo> data;

	public List<NewVideo> getData() {
		return data;
	}

	public void setData(List<NewVideo> data) {
		this.data = data;
	}
}
