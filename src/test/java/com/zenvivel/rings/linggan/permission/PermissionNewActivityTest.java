package com.zenvivel.rings.linggan.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.linggan.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the permission list shows each permission's state and opens the page that explains one. */
@RunWith(RobolectricTestRunner.class)
public class PermissionNewActivityTest {

    private static String text(PermissionNewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStatesAndOpensTheDetailOfOne() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        PermissionNewActivity activity = Robolectric.buildActivity(PermissionNewActivity.class).setup().get();
        assertEquals("已开启", text(activity, R.id.friend_switch));
        assertEquals("未开启", text(activity, R.id.audio_switch));
        assertEquals("未开启", text(activity, R.id.newcall_switch));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_red).getVisibility());

        activity.findViewById(R.id.audio).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionNewDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("audio", detail.getStringExtra("type"));
        assertEquals(View.GONE, activity.findViewById(R.id.audio_red).getVisibility());
        assertFalse(AppUtils.getPreferences().getBoolean("permission_red_audio", true));

        PermissionNewDetailedActivity page = Robolectric.buildActivity(PermissionNewDetailedActivity.class, detail)
                .setup().get();
        assertEquals(app.getString(R.string.permission_detail_audio), ((TextView) page.findViewById(R.id.text)).getText());
        page.findViewById(R.id.go).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void aGrantedSpecialPermissionIsConfirmedInsteadOfExplained() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        PermissionNewActivity activity = Robolectric.buildActivity(PermissionNewActivity.class).setup().get();
        assertEquals("已开启", text(activity, R.id.newcall_switch));
        activity.findViewById(R.id.newcall).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("已开启", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
