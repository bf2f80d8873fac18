package com.zenvivel.rings.linggan.ui;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.zenvivel.rings.PhoneData;
import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;
import com.zenvivel.rings.constant.LingGanData;
import com.zenvivel.rings.linggan.LingganDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device of the linggan part-2 tests: the stub server, Wi-Fi, permissions and a signed-in user. */
final class Feed {
    private Feed() {
    }

    static Application device(String userId) throws Exception {
        Application app = Screens.device(true, "860000000000090", null, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        LingganDevice.signIn(userId, "阿紫");
        return app;
    }

    /** The phone's contacts, as its contacts provider lists them, read with the rings given to them. */
    static void contacts(String... names) {
        PhoneData.install();
        for (int i = 0; i < names.length; i++) {
            PhoneData.contact(names[i], names[i], "1380000000" + i);
        }
        LingGanData.loadPhoneList(RuntimeEnvironment.getApplication().getSharedPreferences("linggan",
                Context.MODE_MULTI_PROCESS));
    }

    /** In the friend picker that the screen opened, ticks the named contacts, then goes back. */
    static void pickFriends(Activity screen, String... names) throws Exception {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(FriendRingForSetActivity.class.getName(), intent.getComponent().getClassName());
        FriendRingForSetActivity picker = Robolectric.buildActivity(FriendRingForSetActivity.class, intent).setup().get();
        ListView all = page(picker, 1);
        for (String name : names) {
            shadowOf(all).performItemClick(row(all, name));
        }
        picker.findViewById(R.id.friend_ring_return_bg).performClick();
        Screens.await(picker::isFinishing);
    }

    /** The contact list of page n (0 frequent, 1 all) of a friend screen. */
    static ListView page(FragmentActivity screen, int n) throws Exception {
        ListView[] list = new ListView[1];
        Screens.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("page") == n && f.getView() != null) {
                    list[0] = (ListView) f.getView();
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** The position of the row listing this name, or -1. */
    static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
