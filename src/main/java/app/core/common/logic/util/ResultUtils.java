package app.core.common.logic.util;

import com.umeng.analytics.MobclickAgent;
import com.zenvivel.rings.UILApplication;

import java.util.HashMap;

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

    public static void selectMusic(String musicId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("music", musicId);
        MobclickAgent.onEvent(UILApplication.instance, "select_music", map);
    }

    public static void onUpload() {
        MobclickAgent.onEvent(UILApplication.instance, "editor_upload");
    }
}
