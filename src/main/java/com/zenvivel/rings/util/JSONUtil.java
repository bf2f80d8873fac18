package com.zenvivel.rings.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    private JSONObject jObj = null;

    public JSONUtil(String json) {
        try {
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject getJSONObject(){
        return jObj;
    }

    public void current(JSONObject jsonObject){
        jObj = jsonObject;
    }

    public JSONUtil() {
        jObj = new JSONObject();
    }

    public void putString(String key, String value) {
        try {
            jObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putArray(String key, JSONArray value) {
        try {
            jObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        try {
            jObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putJSONString(String json) {
        JSONObject jsb;
        try {
            jsb = new JSONObject(json);
            Iterator<?> it = jsb.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                jObj.put(key, jsb.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJSONString(){
    	return jObj.toString();
    }

    public boolean has(String key) {
        return jObj.has(key);
    }

    public String getString(String key) {
        Object obj = getObject(key);
        return obj != null ? obj.toString() : null;

    }

    public int getInt(String key) {
        Object obj = getObject(key);
        return obj != null ? jObj.optInt(key) : 0;
    }

    public JSONArray getJSONArray(String key) {
        Object obj = getObject(key);
        return obj != null ? (JSONArray) obj : null;
    }

    public JSONObject getJSONObject(String key) {
        Object obj = getObject(key);
        return obj != null ? (JSONObject) obj : null;
    }

    public Object getObject(String key) {
        Object obj = null;
        if (jObj != null && jObj.has(key)) {
            try {
                obj = jObj.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

}
