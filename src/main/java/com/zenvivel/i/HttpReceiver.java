/*
 * Wraps the app's server calls as blocking methods. Each one builds a URL or a JSON request body,
 * makes one HTTP GET or POST through HttpHelper, and turns the JSON reply into a typed result.
 * Every reply is read the same way: "r" becomes the result code and "e" the error code. The "d"
 * payload is parsed, inline or by a parser class, only when the code is 1. GETs go to
 * STATIC_DOMAIN with their parameters joined into the path by underscores, and POSTs go to DOMAIN
 * under /interface or /interface/count. Several list fetches keep the last non-empty reply in the
 * "linggan" SharedPreferences and fall back to it when the fetch yields nothing or throws. Callers
 * obtain the one shared instance through getInstance.
 */
package com.zenvivel.i;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvivel.i.entity.Result;
import com.zenvivel.i.entity.category_info.CategoryInfoResult;
import com.zenvivel.i.entity.category_list.CategoryListResult;
import com.zenvivel.i.entity.checknickname.CheckNicknameResult;
import com.zenvivel.i.entity.hot_search.HotSearchResult;
import com.zenvivel.i.entity.init_list.InitListResult;
import com.zenvivel.i.entity.login.LoginResult;
import com.zenvivel.i.entity.newvideo.NewVideoResult;
import com.zenvivel.i.entity.reg_member.RegMemberResult;
import com.zenvivel.i.entity.search_download.SearchDownLoadResult;
import com.zenvivel.i.entity.soft_version.Data;
import com.zenvivel.i.entity.soft_version.GetSoftVersionResult;
import com.zenvivel.i.entity.special_index.SpecialIndexResult;
import com.zenvivel.i.entity.special_topic.SpecialTopicResult;
import com.zenvivel.i.entity.typeinit.GetCategoryAllResult;
import com.zenvivel.i.entity.typeinit.GetTypeInitResult;
import com.zenvivel.i.entity.version.VersionResult;
import com.zenvivel.i.parse.ParserCategoryInfo;
import com.zenvivel.i.parse.ParserCategoryList;
import com.zenvivel.i.parse.ParserGetTypeInit;
import com.zenvivel.i.parse.ParserHotSearch;
import com.zenvivel.i.parse.ParserInitList;
import com.zenvivel.i.parse.ParserNewVideoList;
import com.zenvivel.i.parse.ParserSeachDownload;
import com.zenvivel.i.parse.ParserSingData;
import com.zenvivel.i.parse.ParserSpecialIndex;
import com.zenvivel.i.parse.ParserSpecialTopic;
import com.zenvivel.i.parse.ParserVersion;
import com.zenvivel.i.stat.LINGGAN_HOME;
import com.zenvivel.i.stat.LINGGAN_SHOWVIDEO;
import com.zenvivel.i.stat.SY_TAB;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.entity.VideoInfos;
import com.zenvivel.rings.util.HttpHelper;
import com.zenvivel.rings.util.JSONUtil;
import com.zenvivel.rings.util.StrUtil;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class HttpReceiver {


    /**
     * Stays null until the first getInstance call creates the instance. Every later call returns
     * that same object.
     */
    private static HttpReceiver receiver = null;
    /**
     * Instance fields are initialised in declaration order, so this flag is already false when the
     * DOMAIN and STATIC_DOMAIN initialisers below read it. Setting it to true switches both hosts
     * together. UPLOAD_DOMAIN does not depend on it.
     */
    private boolean isDebug = false;
    /**
     * Base for the POST interfaces and for getVersion. Every path appended to it starts with "/",
     * for example DOMAIN + "/interface/CheckLogin".
     */
    private final String DOMAIN = isDebug ? "http://u.ringtones.example:8080/i" : "http://vic.i.ringtones.example:8080";
    /**
     * Read only by userUpload.
     */
    private final String UPLOAD_DOMAIN = "http://vic.ringtones.example:8080";
    /**
     * Ends with a slash, so resource names are appended directly. For example, "GetTopSing" gives
     * STATIC_DOMAIN + "GetTopSing" with no separator added by the caller.
     */
    private final String STATIC_DOMAIN = isDebug ? "http://u.ringtones.example:8001/" : "http://vic.i.ringtones.example:80/";

    /**
     * Private, so instances come only from getInstance. The init hook it calls has an empty body.
     */
    private HttpReceiver() {
        init();
    }

    /**
     * Requests a per-channel static resource. A channelId of "c1" gives the URL STATIC_DOMAIN +
     * "GetSoftVersion_c1". The reply is not cached and no try block surrounds the fetch.
     */
    public GetSoftVersionResult getGetSoftVersion(String channelId) {
        String url = STATIC_DOMAIN + "GetSoftVersion" + "_" + channelId;
        String result = HttpHelper.getData(url);

        JSONUtil json = new JSONUtil(result);
        GetSoftVersionResult r = new GetSoftVersionResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        // On code 1 the nested "d" object is read key by key: "a" is the version, "b" the content,
        // "c" a long time value and "d" the download URL. If any of these keys throws a
        // JSONException, setData is never reached, so the result carries only the code and error.
        if (r.getResult() == 1) {
            try {
                Data d = new Data();
                d.setVersion(json.getJSONObject("d").getString("a"));
                d.setContent(json.getJSONObject("d").getString("b"));
                d.setTime(json.getJSONObject("d").getLong("c"));
                d.setDownloadUrl(json.getJSONObject("d").getString("d"));
                r.setData(d);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return r;
    }

    /**
     * Fetches the type list and keeps a copy of the reply in the "linggan" preferences under the
     * full URL as key. The same fetch-store-or-fall-back sequence is repeated in getCategoryAll,
     * getSpecialIndex, getSpecialTopic, getCategoryList, getNewVideoList, getInitList, getTopSing
     * and getVideoInfo.
     */
    public GetTypeInitResult getTypeInit() {
        String url = STATIC_DOMAIN + "GetTypeInitV4";
        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            // A non-empty reply is written with commit, which is synchronous, before it is parsed.
            // The cache therefore holds the latest reply even when its "r" is not 1.
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }
        JSONUtil json = new JSONUtil(result);
        GetTypeInitResult r = new GetTypeInitResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            // The type list is read from the "d" array with parseData. getCategoryAll uses the
            // different parseSingData method of the same parser class.
            r.setData(ParserGetTypeInit.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * The page number is part of the path, so page 2 requests "GetRecommend_2". Each page is also
     * cached under its own URL key.
     */
    public GetCategoryAllResult getCategoryAll(int page) {
        String url = STATIC_DOMAIN + "GetRecommend" + "_" + page;
        Log.d("devlog", "url=" + url);
        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }
        JSONUtil json = new JSONUtil(result);
        GetCategoryAllResult r = new GetCategoryAllResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            // Parsed with parseSingData, the same method used by getNewDataByType. Both methods
            // therefore return GetCategoryAllResult in the same shape.
            r.setData(ParserGetTypeInit.parseSingData(json.getJSONArray("d")));
        }

        return r;
    }


    /**
     * 检测当前昵称是否已存在
     */
    public CheckNicknameResult checkNickname(String nickname) {
        // Posts the nickname as key "a". The reply is not cached.
        String url = DOMAIN + "/interface/CheckNickname";
        JSONUtil post = new JSONUtil();
        post.putString("a", nickname);

        String result = HttpHelper.postData(url, post);
        JSONUtil json = new JSONUtil(result);
        CheckNicknameResult r = new CheckNicknameResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        // The flag at "d"."a" is stored with setChecked only on code 1. A JSONException while
        // reading it is printed and leaves the flag at the entity's default.
        if (r.getResult() == 1) {
            try {
                r.setChecked(json.getJSONObject("d").getInt("a"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return r;
    }

    /**
     * Creates the instance on first use, which runs the constructor and init. Every later call
     * returns the stored object.
     */
    public static HttpReceiver getInstance() {
        if (receiver == null) {
            receiver = new HttpReceiver();
        }
        return receiver;
    }

    /**
     * Empty hook run once from the constructor.
     */
    private void init() {

    }

    /**
     * Same cached fetch as getTypeInit, keyed by the GetSpecialIndex URL. The "d" array goes to
     * ParserSpecialIndex.
     */
    public SpecialIndexResult getSpecialIndex() {
        String url = STATIC_DOMAIN + "GetSpecialIndex";

        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }

        JSONUtil json = new JSONUtil(result);
        SpecialIndexResult r = new SpecialIndexResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserSpecialIndex.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Same cached fetch as getTypeInit, keyed by the GetSpecialTopic URL. The "d" array goes to
     * ParserSpecialTopic.
     */
    public SpecialTopicResult getSpecialTopic() {
        String url = STATIC_DOMAIN + "GetSpecialTopic";

        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }

        JSONUtil json = new JSONUtil(result);
        SpecialTopicResult r = new SpecialTopicResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserSpecialTopic.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Returns a two-element array: the resource name as a label, then the raw reply text. Nothing
     * is parsed or cached, and the cache key used by getSpecialIndex is not touched.
     */
    public String[] getSpecialIndexData() {
        String url = STATIC_DOMAIN + "GetSpecialIndex";

        String result = HttpHelper.getData(url);

        // The label is the bare resource name without the host. It therefore differs from the
        // full-URL key that getSpecialIndex writes to the preferences.
        String[] data = new String[]{"GetSpecialIndex", result};

        return data;
    }

    /**
     * Same cached fetch as getTypeInit, keyed by the GetCategoryList URL. The "d" array goes to
     * ParserCategoryList.
     */
    public CategoryListResult getCategoryList() {
        String url = STATIC_DOMAIN + "GetCategoryList";

        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }

        JSONUtil json = new JSONUtil(result);
        CategoryListResult r = new CategoryListResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserCategoryList.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Requests the GetNewSing resource through the same cached fetch. Its "d" array goes to
     * ParserNewVideoList.
     */
    public NewVideoResult getNewVideoList() {
        String url = STATIC_DOMAIN + "GetNewSing";

        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }

        JSONUtil json = new JSONUtil(result);
        NewVideoResult r = new NewVideoResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserNewVideoList.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Uncached raw counterpart of getCategoryList. It returns the label "GetCategoryList" paired
     * with the reply text.
     */
    public String[] getCategoryListData() {
        String url = STATIC_DOMAIN + "GetCategoryList";
        String result = HttpHelper.getData(url);


        String[] data = new String[]{"GetCategoryList", result};

        return data;
    }

    /**
     * All three numbers go into the path. For example, id 5, page 1 and size 20 give
     * "GetCategoryInfo_5_1_20". This method has no cache and no try block.
     */
    public CategoryInfoResult getCategoryInfo(int id, int curPage, int pageSize) {
        String url = STATIC_DOMAIN + "GetCategoryInfo" + "_" + id + "_" + curPage + "_" + pageSize;
        String result = HttpHelper.getData(url);


        CategoryInfoResult r = new CategoryInfoResult();

        JSONUtil json = new JSONUtil(result);
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserCategoryInfo.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * The label carries the same underscore suffix as the URL. With id 5, page 1 and size 20 it is
     * "GetCategoryInfo_5_1_20", which is the URL minus STATIC_DOMAIN.
     */
    public String[] getCategoryInfoData(int id, int curPage, int pageSize) {
        String url = STATIC_DOMAIN + "GetCategoryInfo" + "_" + id + "_" + curPage + "_" + pageSize;
        String result = HttpHelper.getData(url);

        String[] data = new String[]{"GetCategoryInfo" + "_" + id + "_" + curPage + "_" + pageSize, result};

        return data;
    }

    /**
     * Posts the requested count as key "a" to the dynamic interface. The no-argument overload
     * below reads a static resource instead, and both parse "d" with ParserHotSearch.
     */
    public HotSearchResult getHotSearch(int num) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", num);

        String result = HttpHelper.postData(DOMAIN + "/interface/GetHotSearch", post);

        JSONUtil json = new JSONUtil(result);
        HotSearchResult r = new HotSearchResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserHotSearch.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * GETs a fixed static resource with no count parameter and no cache.
     */
    public HotSearchResult getHotSearch() {

        String result = HttpHelper.getData(STATIC_DOMAIN + "GetHotSearch");

        JSONUtil json = new JSONUtil(result);
        HotSearchResult r = new HotSearchResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserHotSearch.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Posts the search key as "a" and the user id as "b". The "d" array goes to
     * ParserSeachDownload, the same parser used by the other two search-download methods.
     */
    public SearchDownLoadResult getSearchDownloadByKey(String key, int userId) {
        JSONUtil post = new JSONUtil();
        post.putString("a", key);
        post.putInt("b", userId);

        String result = HttpHelper.postData(DOMAIN + "/interface/GetSearchDownloadByKey", post);
        JSONUtil json = new JSONUtil(result);
        SearchDownLoadResult r = new SearchDownLoadResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserSeachDownload.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Posts the video id, the count and the user id as keys "a", "b" and "c", in parameter order.
     */
    public SearchDownLoadResult getSearchDownloadByLike(int videoId, int num, int userId) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", videoId);
        post.putInt("b", num);
        post.putInt("c", userId);

        String result = HttpHelper.postData(DOMAIN + "/interface/GetSearchDownloadByLike", post);

        JSONUtil json = new JSONUtil(result);
        SearchDownLoadResult r = new SearchDownLoadResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserSeachDownload.parseData(json.getJSONArray("d")));
        }

        return r;
    }


    /**
     * Cached the same way as getTypeInit. Unlike the other list fetches, its "d" payload is a JSON
     * object, so ParserInitList.parseData receives getJSONObject("d") rather than an array.
     */
    public InitListResult getInitList() {
        String url = STATIC_DOMAIN + "GetInitList";

        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }

        JSONUtil json = new JSONUtil(result);
        InitListResult r = new InitListResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserInitList.parseData(json.getJSONObject("d")));
        }

        return r;
    }

    /**
     * Uncached raw variant of getInitList. It returns the label "GetInitList" paired with the
     * reply text.
     */
    public String[] getInitListStr() {
        String result = HttpHelper.getData(STATIC_DOMAIN + "GetInitList");

        String[] data = new String[]{"GetInitList", result};
        return data;
    }

    /**
     * The six filters are sent as keys "a" to "f" in parameter order: page, page size, type,
     * singer, area, then years.
     */
    public SearchDownLoadResult getSearchDownload(int curPage, int pageSize, int typeId, int singer, int areaId, int yearsId) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", curPage);
        post.putInt("b", pageSize);
        post.putInt("c", typeId);
        post.putInt("d", singer);
        post.putInt("e", areaId);
        post.putInt("f", yearsId);

        String result = HttpHelper.postData(DOMAIN + "/interface/GetSearchDownload", post);
        // Prints the request body after the reply has arrived, so this line is not reached if
        // postData throws.
        System.out.println("devlog: post:" + post.toJSONString());
        JSONUtil json = new JSONUtil(result);
        SearchDownLoadResult r = new SearchDownLoadResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserSeachDownload.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * GETs the version interface on DOMAIN and hands the "d" object to ParserVersion.
     * getGetSoftVersion instead reads a per-channel static resource and parses it inline.
     */
    public VersionResult getVersion() {
        String result = HttpHelper.getData(DOMAIN + "/interface/GetSoftVersion");

        JSONUtil json = new JSONUtil(result);
        VersionResult r = new VersionResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserVersion.parseData(json.getJSONObject("d")));
        }

        return r;
    }

    /**
     * Posts the phone as "a" to DOMAIN with an empty path, so the request goes to the DOMAIN root.
     * Only the code and error are returned.
     */
    public Result validate1(String phone) {
        JSONUtil post = new JSONUtil();
        post.putString("a", phone);

        String result = HttpHelper.postData(DOMAIN + "", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Posts phone and check code as "a" and "b". The "d" string is copied into the result whatever
     * the code, with no check on "r" first.
     */
    public RegMemberResult validate2(String phone, String checkCode) {
        JSONUtil post = new JSONUtil();
        post.putString("a", phone);
        post.putString("b", checkCode);

        String result = HttpHelper.postData(DOMAIN + "", post);

        JSONUtil json = new JSONUtil(result);
        RegMemberResult r = new RegMemberResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        r.setData(json.getString("d"));

        return r;
    }

    /**
     * Phone, IMEI and user id go in as "a", "b" and "c", and channel and version go in as "x" and
     * "y". That x/y pairing is the convention most count methods below follow.
     */
    public RegMemberResult replacementMember(String phone, String imei,
                                             String userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putString("a", phone);
        post.putString("b", imei);
        post.putString("c", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/ReplacementMember", post);

        JSONUtil json = new JSONUtil(result);
        RegMemberResult r = new RegMemberResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        // As in validate2, "d" is read as a string without first checking for code 1.
        r.setData(json.getString("d"));

        return r;
    }

    /**
     * Breaks the x/y convention: the channel goes in as "b" and the user id as "c". Keys must
     * match what the interface expects, so do not align them with the other count calls.
     */
    public Result countEnter(String version, String channelId, int userId) {
        JSONUtil post = new JSONUtil();
        post.putString("a", version);
        post.putString("b", channelId);
        post.putInt("c", userId);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountEnter", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Song id, song type, point number and user id are sent as "a" to "d", with channel and
     * version as "x" and "y". Like every count method, it returns only "r" and "e".
     */
    public Result countSpecialClick(int singId, int singType, int pointNum, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", singType);
        post.putInt("c", pointNum);
        post.putInt("d", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSpecialClick", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Sends the song id, the source id and the user id as "a", "b" and "c", plus the usual "x" and
     * "y".
     */
    public Result countShare(int singId, int sourceId, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", sourceId);
        post.putInt("c", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountShare", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Carries only the user id as "a" beside channel and version.
     */
    public Result countSoundClose(int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSoundClose", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * The start and end times are passed through as strings, unformatted. The body is logged
     * before the request is sent, so it is visible even if the call fails.
     */
    public Result countDwonloadPlayInfo(int singId, String startTime, String endTime, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putString("b", startTime);
        post.putString("c", endTime);
        post.putInt("d", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        Log.d("devlog", "countDwonloadPlayInfo:" + post.toJSONString());
        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountDownloadPlayInfo", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * The network type goes in as "a" and the user id as "b".
     */
    public Result countNetwork(int networkType, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", networkType);
        post.putInt("b", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountNetwork", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * The status goes in as "a" and the user id as "b".
     */
    public Result countSingStatus(int status, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", status);
        post.putInt("b", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSingStatus", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Key order differs from parameter order here. className is the last parameter but is sent as
     * "b", right after the user id in "a".
     */
    public Result countType(int userId, String channelId, String version, String className) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putString("b", className);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountType", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Same four-field layout as countSingDownload, countSingPreview, countPraise and
     * countDeleteSing: song id, song type and user id as "a" to "c", then "x" and "y". Only the
     * path differs.
     */
    public Result countAboutSing(int singId, int singType, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", singType);
        post.putInt("c", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountAboutSing", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Song id, type and user id as "a" to "c", posted to the CountSingDownload path.
     */
    public Result countSingDownload(int singId, int singType, int userId,
                                    String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", singType);
        post.putInt("c", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSingDownload", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Same body as countAboutSing, posted to the CountSingPreview path.
     */
    public Result countSingPreview(int singId, int singType, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", singType);
        post.putInt("c", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSingPreview", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * The category id goes in as "a" and the user id as "b".
     */
    public Result countCategory(int categoryId, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", categoryId);
        post.putInt("b", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountCategory", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * All six values are strings, the user id included. Channel and version are sent as "d" and
     * "e" instead of "x" and "y".
     */
    public Result countResourceShow(String resourceArray, String imei, String imsi,
                                    String channelId, String version, String userId) {
        JSONUtil post = new JSONUtil();
        post.putString("a", resourceArray);
        post.putString("b", imei);
        post.putString("c", imsi);
        post.putString("d", channelId);
        post.putString("e", version);
        post.putString("f", userId);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountShow", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Sends ten strings as keys "a" to "j" in parameter order, so the channel goes in as "h"
     * rather than "x". The body is written to the error log before posting.
     */
    public Result countService(String imei, String imsi, String type,
                               String phoneBrand, String systemVersion, String phones, String version, String channelId,
                               String mac, String ip) {
        System.out.println("AAAAAAAAA");
        JSONUtil post = new JSONUtil();
        post.putString("a", imei);
        post.putString("b", imsi);
        post.putString("c", type);
        post.putString("d", phoneBrand);
        post.putString("e", systemVersion);
        post.putString("f", phones);
        post.putString("g", version);
        post.putString("h", channelId);
        post.putString("i", mac);
        post.putString("j", ip);
        Log.e("devlog", post.toJSONString());
        String result = HttpHelper.postData(DOMAIN + "/interface/count/ServiceHeartbeat", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Sends the searched key as "a" and the user id as "b".
     */
    public Result countSearchByHot(String searchKey, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putString("a", searchKey);
        post.putInt("b", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSearchByHot", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Carries only the user id as "a" beside channel and version.
     */
    public Result countSearch(int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSearch", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Same layout as countSpecialClick, with the special number as "c" and the user id as "d".
     */
    public Result countSpecial(int singId, int singType, int specialNum, int userId,
                               String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", singType);
        post.putInt("c", specialNum);
        post.putInt("d", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSpecial", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * User id, phone, name, song id and source id are sent as "a" to "e" in parameter order.
     */
    public Result countSetFriendSing(int userId, String phone, String name, int singId,
                                     int sourceId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putString("b", phone);
        post.putString("c", name);
        post.putInt("d", singId);
        post.putInt("e", sourceId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSetFriendSing", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Same body as countAboutSing, posted to the CountDeleteSing path.
     */
    public Result countDeleteSing(int singId, int singType, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", singType);
        post.putInt("c", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountDeleteSing", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Sends the user id as "a" and the local song count as "b".
     */
    public Result countScanSelf(int userId, int localSingNum, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putInt("b", localSingNum);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountScanSelf", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Carries only the user id as "a" beside channel and version.
     */
    public Result countPhotograph(int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountPhotograph", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Same body as countAboutSing, posted to the CountPraise path.
     */
    public Result countPraise(int singId, int singType, int userId, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", singId);
        post.putInt("b", singType);
        post.putInt("c", userId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountPraise", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Here the user id comes first as "a", followed by song id, song type and source id as "b" to
     * "d".
     */
    public Result countSetSing(int userId, int singId, int singType, int sourceId,
                               String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putInt("b", singId);
        post.putInt("c", singType);
        post.putInt("d", sourceId);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSetSing", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * On code 1, besides filling the result, this method copies the user id and session key into
     * the global LingGanData fields. realLogin does not do this.
     */
    public LoginResult anonyLogin(String imei, String imsi, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putString("a", imei);
        post.putString("b", imsi);
        post.putString("x", channelId);
        post.putString("y", version);

        String result = HttpHelper.postData(DOMAIN + "/interface/AnonyLogin", post);

        JSONUtil json = new JSONUtil(result);
        LoginResult r = new LoginResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            com.zenvivel.i.entity.login.Data data = new com.zenvivel.i.entity.login.Data();
            // The four steps run in order inside one try block. If "b" is missing, the user id is
            // already set on data but the LingGanData fields are left unchanged. data is still
            // attached to the result in every code-1 case.
            try {
                data.setUserId(json.getJSONObject("d").getInt("a"));
                data.setSessionKey(json.getJSONObject("d").getString("b"));
                LingGanData.playerId = json.getJSONObject("d").getInt("a");
                LingGanData.sessionKey = json.getJSONObject("d").getString("b");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            r.setData(data);
        }

        return r;
    }

    /**
     * Posts the phone, check code, IMEI, IMSI and nickname as "a" to "e". The reply's "d"."a" and
     * "d"."b" fill the user id and session key of the returned data only.
     */
    public LoginResult realLogin(String phone, String checkCode, String imei,
                                 String imsi, String nickname, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putString("a", phone);
        post.putString("b", checkCode);
        post.putString("c", imei);
        post.putString("d", imsi);
        post.putString("e", nickname);
        post.putString("x", channelId);
        post.putString("y", version);


        String result = HttpHelper.postData(DOMAIN + "/interface/RealLogin", post);

        JSONUtil json = new JSONUtil(result);
        LoginResult r = new LoginResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            com.zenvivel.i.entity.login.Data data = new com.zenvivel.i.entity.login.Data();
            try {
                data.setUserId(json.getJSONObject("d").getInt("a"));
                data.setSessionKey(json.getJSONObject("d").getString("b"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            r.setData(data);
        }

        return r;
    }


    /**
     * The device fields go in as "a" to "f" in parameter order, with channel and version as "x"
     * and "y". The body is printed before the call.
     */
    public Result install(String imei, String imsi, String phoneModel, String systemVersion, String resolution, String phoneBrand, String channelId, String version) {
        JSONUtil post = new JSONUtil();
        post.putString("a", imei);
        post.putString("b", imsi);
        post.putString("c", phoneModel);
        post.putString("d", systemVersion);
        post.putString("e", resolution);
        post.putString("f", phoneBrand);
        post.putString("x", channelId);
        post.putString("y", version);

        System.out.println("install==" + post.toJSONString());
        String result = HttpHelper.postData(DOMAIN + "/interface/Install", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Sends the user id as "a" and the session key as "b". Only the code and error come back.
     */
    public Result checkLogin(int userId, String sessionKey) {
        JSONUtil post = new JSONUtil();
        post.putInt("a", userId);
        post.putString("b", sessionKey);

        String result = HttpHelper.postData(DOMAIN + "/interface/CheckLogin", post);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Batches every record of the set into one request shaped {"array":[...]}, with one object per
     * record in the set's iteration order. An empty set still sends an empty array.
     */
    public Result SY_TAB(Set<SY_TAB> list) {
        JSONArray array = new JSONArray();
        JSONUtil data = new JSONUtil();

        for (SY_TAB tab : list) {
            JSONUtil post = new JSONUtil();
            // The fifteen fields map to keys "a" to "o". "from" sits at "c", so ver is "d" here,
            // while the same getter goes to "c" in LINGGAN_HOME.
            post.putString("a", tab.getUptime());
            post.putString("b", tab.getType());
            post.putString("c", tab.getFrom());
            post.putString("d", tab.getVer());
            post.putString("e", tab.getMcc());
            post.putString("f", tab.getMnc());
            post.putString("g", tab.getCl());
            post.putString("h", tab.getCn());
            post.putString("i", tab.getXaid());
            post.putString("j", tab.getRoot2());
            post.putString("k", tab.getBrand2());
            post.putString("l", tab.getModel2());
            post.putString("m", tab.getSerial2());
            post.putString("n", tab.getImei());
            post.putString("o", tab.getImsi());

            array.put(post.getJSONObject());
        }
        data.putArray("array", array);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountSyTab", data);
        // Prints the request body after the post has completed.
        System.out.println(data.toJSONString());

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Same batching as SY_TAB, but records carry no "from" field. Every later key shifts by one
     * letter, fourteen keys "a" to "n" in all.
     */
    public Result LINGGAN_HOME(Set<LINGGAN_HOME> list) {
        JSONArray array = new JSONArray();
        JSONUtil data = new JSONUtil();

        for (LINGGAN_HOME home : list) {
            JSONUtil post = new JSONUtil();
            post.putString("a", home.getUptime());
            post.putString("b", home.getType());
            post.putString("c", home.getVer());
            post.putString("d", home.getMcc());
            post.putString("e", home.getMnc());
            post.putString("f", home.getCl());
            post.putString("g", home.getCn());
            post.putString("h", home.getXaid());
            post.putString("i", home.getRoot2());
            post.putString("j", home.getBrand2());
            post.putString("k", home.getModel2());
            post.putString("l", home.getSerial2());
            post.putString("m", home.getImei());
            post.putString("n", home.getImsi());

            array.put(post.getJSONObject());
        }
        data.putArray("array", array);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountLingganHome", data);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }

    /**
     * Same batching as SY_TAB, with both "from" and an extra time2 value. That makes sixteen keys,
     * "a" to "p".
     */
    public Result LINGGAN_SHOWVIDEO(Set<LINGGAN_SHOWVIDEO> list) {
        JSONArray array = new JSONArray();
        JSONUtil data = new JSONUtil();

        for (LINGGAN_SHOWVIDEO showvideo : list) {
            JSONUtil post = new JSONUtil();
            post.putString("a", showvideo.getUptime());
            post.putString("b", showvideo.getType());
            post.putString("c", showvideo.getFrom());
            post.putString("d", showvideo.getTime2());
            post.putString("e", showvideo.getVer());
            post.putString("f", showvideo.getMcc());
            post.putString("g", showvideo.getMnc());
            post.putString("h", showvideo.getCl());
            post.putString("i", showvideo.getCn());
            post.putString("j", showvideo.getXaid());
            post.putString("k", showvideo.getRoot2());
            post.putString("l", showvideo.getBrand2());
            post.putString("m", showvideo.getModel2());
            post.putString("n", showvideo.getSerial2());
            post.putString("o", showvideo.getImei());
            post.putString("p", showvideo.getImsi());

            array.put(post.getJSONObject());
        }
        data.putArray("array", array);

        String result = HttpHelper.postData(DOMAIN + "/interface/count/CountLingganShowvideo", data);

        JSONUtil json = new JSONUtil(result);
        Result r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));

        return r;
    }


    /**
     * The type goes into the path, so type 3 requests "GetNewDataV2_3". No cache is kept. On an
     * exception the empty string set above is what gets parsed.
     */
    public GetCategoryAllResult getNewDataByType(int type) {
        String url = STATIC_DOMAIN + "GetNewDataV2" + "_" + type;

        String result = "";
        try {
            result = HttpHelper.getData(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONUtil json = new JSONUtil(result);
        GetCategoryAllResult r = new GetCategoryAllResult();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserGetTypeInit.parseSingData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Returns the parsed video details, or null whenever the code is not 1. The Result built here
     * is only used to read that code.
     */
    public VideoInfos getVideoInfo(String id) {
        Result r = null;
        VideoInfos videoInfo = null;

        JSONUtil data = new JSONUtil();
        // String.valueOf on a String argument resolves to the Object overload. A null id is
        // therefore sent as the text "null".
        data.putString("a", String.valueOf(id));
        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        // Every id posts to the same URL, so the cache key is built from the id instead of the
        // URL. Id "42", for example, is stored under "VideoInfo_42".
        String key = "VideoInfo_" + id;
        String result;
        try {
            result = HttpHelper.postData(DOMAIN + "/interface/VideoInfo", data);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(key, result);
                editor.commit();
            } else {
                result = datasave.getString(key, "");
            }
        } catch (Exception e) {
            result = datasave.getString(key, "");
        }
        JSONUtil json = new JSONUtil(result);
        r = new Result();
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            videoInfo = ParserSingData.parseVideoInfos(json.getJSONObject("d"));
        }

        return videoInfo;
    }

    /**
     * Uses the same cached fetch as getTypeInit, keyed by the GetTopSing URL. It parses "d" with
     * ParserCategoryInfo, so the result has the same shape as getCategoryInfo.
     */
    public CategoryInfoResult getTopSing() {
        String url = STATIC_DOMAIN + "GetTopSing";

        SharedPreferences datasave = UILApplication.instance.getApplicationContext()
                .getSharedPreferences("linggan",
                        Context.MODE_APPEND);
        String result;
        try {
            result = HttpHelper.getData(url);
            if (result != null && result.length() > 0) {
                SharedPreferences.Editor editor = datasave.edit();
                editor.putString(url, result);
                editor.commit();
            } else {
                result = datasave.getString(url, "");
            }
        } catch (Exception e) {
            result = datasave.getString(url, "");
        }
        CategoryInfoResult r = new CategoryInfoResult();

        JSONUtil json = new JSONUtil(result);
        r.setResult(json.getInt("r"));
        r.setErrorCode(json.getString("e"));
        if (r.getResult() == 1) {
            r.setData(ParserCategoryInfo.parseData(json.getJSONArray("d")));
        }

        return r;
    }

    /**
     * Posts the IMEI, IMSI, title, author and file name as "a" to "e" to UPLOAD_DOMAIN.
     */
    public Result userUpload(String imei, String imsi, String title, String author, String filename) {
        String url = UPLOAD_DOMAIN + "/UserUpload";
        String result = "";
        JSONUtil data = new JSONUtil();
        data.putString("a", imei);
        data.putString("b", imsi);
        data.putString("c", title);
        data.putString("d", author);
        data.putString("e", filename);
        Log.d("devlog", data.toJSONString());
        try {
            result = HttpHelper.postData(url, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null unless StrUtil.isNotEmpty accepts the reply. An exception during the post
        // leaves the result empty, so callers must handle a null return.
        Result r = null;
        if (StrUtil.isNotEmpty(result)) {
            JSONUtil json = new JSONUtil(result);
            r = new Result();
            r.setResult(json.getInt("r"));
            r.setErrorCode(json.getString("e"));
        }

        return r;
    }
}
