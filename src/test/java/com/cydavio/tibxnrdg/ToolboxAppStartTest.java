package com.cydavio.tibxnrdg;

import static com.cydavio.tibxnrdg.ToolboxTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cydavio.tibxnrdg.xto.GlobalConfigMgr;
import com.melneza.toolbox.Utils.ConfigsManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** Job 1: the app's own start (DTRingApp → MarketControl → initBOX) shows the toolbox notification. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxAppStartTest {
    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @Test
    public void appStartShowsTheToolboxNotificationWithTheServersFiveApps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> notification(app, 0) != null && "新闻".equals(text(notificationView(app, 0), "app_4_name"))
                && GlobalConfigMgr.getGlitterState(app) && ConfigsManager.getZenviVelSwitch(app));
        View v = notificationView(app, 0);
        assertEquals("手电筒 计算器 天气 新闻 网址导航", text(v, "app_1_name") + " " + text(v, "app_2_name") + " "
                + text(v, "app_3_name") + " " + text(v, "app_4_name") + " " + text(v, "app_5_name"));
        // none of the 5 is installed: each slot shows its greyed icon
        assertEquals(View.VISIBLE, v.findViewById(id(app, "no_install_layout_1")).getVisibility());
    }
}
