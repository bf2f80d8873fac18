package app.core.common.logic.util;

import com.umeng.analytics.MobclickAgent;
import com.zenvivel.rings.UILApplication;

/** Usage events the linggan screens report. */
public class ResultUtils {
    public static void onOneKeyClicked() {
        MobclickAgent.onEvent(UILApplication.instance, "onekey_permission");
    }
}
