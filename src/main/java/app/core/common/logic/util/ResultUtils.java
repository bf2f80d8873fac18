package app.core.common.logic.util;

import com.umeng.analytics.MobclickAgent;
import com.zenvivel.rings.UILApplication;

import java.util.HashMap;
import java.util.Map;

import rings.shared.app.base.data.AppState;

/** Usage events the linggan screens report. */
public class ResultUtils {
    public static void onOneKeyClicked() {
        MobclickAgent.onEvent(UILApplication.instance, "onekey_permission");
    }

    /** A new search starts: the last one's results (handed in) are dropped from AppState. */
    public static void prepare(Object lastResults) {
        if (AppState.results == lastResults) {
            AppState.results = null;
        }
    }

    /** A made video goes to upload. */
    public static void onUpload() {
        MobclickAgent.onEvent(UILApplication.instance, "video_upload");
    }

    /** A piece of music was chosen for a video. */
    public static void selectMusic(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        MobclickAgent.onEvent(UILApplication.instance, "music_select", map);
    }
}
