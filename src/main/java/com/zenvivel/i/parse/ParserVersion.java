/*
 * Copies four keys from one JSON object into a version Data. On a JSONException the partly filled
 * object is still returned, and the fields after the failing key are not set.
 */
package com.zenvivel.i.parse;

import com.zenvivel.i.entity.version.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserVersion {
	public static Data parseData(JSONObject jsonObj) {
		Data d = new Data();
		try {
			d.setTypeVersion(jsonObj.getString("a"));
			d.setSoftVersion(jsonObj.getString("b"));
			d.setTime(jsonObj.getLong("c"));
			d.setDownload_url(jsonObj.getString("d"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return d;
	}

}
