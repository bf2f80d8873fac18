package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvivel.i.entity.special_index.Data;
import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.LingganDevice;
import com.zenvivel.rings.linggan.permission.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the splash asks for the permissions, loads and opens the home screen; the lg:// splash
 * opens the home screen on the route its link names (topic, preview, action).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Test
    public void asksForThePermissionsThenLoadsAndOpensTheHomeScreenOnce() throws Exception {
        Application app = LingganDevice.start(true, false);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(logo).getLastRequestedPermission();
        assertEquals(PermissionChecker.requestCode, asked.requestCode);
        assertEquals(5, asked.requestedPermissions.length);

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        logo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        Intent main = LingganDevice.started(logo);
        assertEquals(MainActivity1.class.getName(), main.getComponent().getClassName());
        assertTrue(logo.isFinishing());
        assertEquals(901, LingGanData.bannerResult.getData().get(0).getId());
        assertTrue(LingGanData.haveNewVersion());
        Thread.sleep(500);
        Screens.await(() -> true);
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    @Test
    public void aStorageRefusedForGoodIsExplainedAndAskedForAgain() throws Exception {
        Application app = LingganDevice.start(true, false);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(logo).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (asked.requestedPermissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
            }
        }
        logo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertEquals("设置中开启 存储", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(logo).getLastRequestedPermission().requestedPermissions);
        Thread.sleep(500);
        Screens.await(() -> true);
        for (Intent next; (next = shadowOf(logo).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        }
        assertFalse(logo.isFinishing());
    }

    private static MainActivity1 home(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        LogoNotificationActivity logo = Robolectric.buildActivity(LogoNotificationActivity.class, intent).setup().get();
        Intent main = LingganDevice.started(logo);
        assertEquals(MainActivity1.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity1.class, main).setup().get();
    }

    @Test
    public void aTopicLinkOpensTheTopicOverTheHomeScreen() throws Exception {
        LingganDevice.start(true, true);
        MainActivity1 main = home("lg://scheme_activity?type=topic&data=901");
        assertEquals("topic", main.getIntent().getStringExtra("notificationType"));
        Intent topic = LingganDevice.started(main);
        assertEquals(V4TopicListActivity.class.getName(), topic.getComponent().getClassName());

        V4TopicListActivity list = Robolectric.buildActivity(V4TopicListActivity.class, topic).setup().get();
        Data data = LingGanData.bannerResult.getData().get(0);
        assertEquals("　　" + data.getMemo(), ((TextView) list.findViewById(R.id.topic_header_memo)).getText().toString());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.topic_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void previewAndActionLinksTakeTheirRoutes() throws Exception {
        LingganDevice.start(true, true);
        MainActivity1 main = home("lg://scheme_activity?type=preview&data=1002");
        Intent preview = LingganDevice.started(main);
        assertEquals(PreviewLoadCallback.PREVIEW, preview.getComponent().getClassName());
        assertEquals(1002, LingGanData.playVideoList.get(0).getId());
        assertEquals(0, LingGanData.playVideoPos);

        String page = "http://vic.i.ringtones.example/linggan/red.html";
        MainActivity1 action = home("lg://scheme_activity?type=action&data=" + page);
        Screens.await(() -> action.findViewById(R.id.action_view).getVisibility() == View.VISIBLE
                && action.findViewById(R.id.lg_action_web) != null);
        assertEquals(page, shadowOf((WebView) action.findViewById(R.id.lg_action_web)).getLastLoadedUrl());
        action.findViewById(R.id.lg_action_close).performClick();
        assertEquals(View.GONE, action.findViewById(R.id.action_view).getVisibility());
    }
}
