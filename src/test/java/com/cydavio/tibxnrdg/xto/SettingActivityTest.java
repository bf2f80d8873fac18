package com.cydavio.tibxnrdg.xto;

import static com.cydavio.tibxnrdg.ToolboxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.GridView;

import com.cytatro.toolbox.bean.NotificationAppConfigVO;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the notification switch, and replacing one of the notification's 5 apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startApp(app);
    }

    private static String name(GridView grid, int position) {
        return text(grid.getAdapter().getView(position, null, grid), "app_name");
    }

    @Test
    public void theSwitchTurnsTheNotificationOffAndOn() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox sw = (CheckBox) setting.findViewById(id(app, "notifcation_switch"));
        assertTrue(sw.isChecked());
        sw.performClick();
        assertNull(notification(app, 0));
        assertFalse(SwitchControl.getNotifcationSwitch());
        sw.performClick();
        assertEquals("新闻", text(notificationView(app, 0), "app_4_name"));
    }

    @Test
    public void aReplacedAppIsSavedAndShown() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        GridView grid = (GridView) setting.findViewById(id(app, "gridview"));
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("手电筒", name(grid, 0));

        grid.getAdapter().getView(0, null, grid).findViewById(id(app, "no_app_icon")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView offered = (GridView) dialog.findViewById(id(app, "gridview"));
        // the server's apps for this channel that are not yet in the notification
        waitFor(() -> offered.getAdapter().getCount() == 2);
        assertEquals("时钟", name(offered, 0));
        assertEquals("录音机", name(offered, 1));
        offered.getAdapter().getView(0, null, offered).findViewById(id(app, "no_app_icon")).performClick();

        assertEquals("时钟", text(notificationView(app, 0), "app_1_name"));
        NotificationAppConfigVO saved = (NotificationAppConfigVO) SerializableUtils.readSerializableFile(
                ToolBoxUtils.IBOXDIR, YBOXConstants.Serializable_Setting_OrderAppConfig_KEY, NotificationAppConfigVO.class);
        assertEquals("com.toolbox.clock", saved.data.get(0).packageName);
        assertTrue(new File(ToolBoxUtils.ICONDIR, "clock.png").exists());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("时钟", name((GridView) again.findViewById(id(app, "gridview")), 0));
    }
}
