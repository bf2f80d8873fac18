package com.zenvivel.rings.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telecom.TelecomManager;

import com.zenvivel.rings.PhoneData;
import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.db.LgFriendSettingDB;
import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.entity.LgFriendSetting;
import com.zenvivel.rings.util.DBHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/** The phone the call jobs run on: one contact, the stored ring settings, and a telecom that counts. */
public final class CallTestSupport {
    public static final String FRIEND = "张三";
    public static final String FRIEND_NUMBER = "13800000001";
    public static final String FRIEND_VIDEO = "/sdcard/vic/download/video/friend.mp4";
    public static final String DEFAULT_VIDEO = "/sdcard/vic/download/video/defaultring.mp4";

    private CallTestSupport() {
    }

    /** Grants the phone permissions, adds the contact, and stores the default ring (in this style, on or off) and the friend's ring. */
    public static Application phone(int style, boolean videoRingOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        PhoneData.install();
        PhoneData.contact(FRIEND, FRIEND, FRIEND_NUMBER);
        LgConfigDB configDB = new LgConfigDB(new DBHelper(app));
        LgConfig config = configDB.load();
        config.setRingStyle(style);
        config.setIsLingganMode(videoRingOn ? 1 : 0);
        config.setDefaultRingPath(DEFAULT_VIDEO);
        configDB.save(config);
        configDB.closeDb();
        LgFriendSetting friend = new LgFriendSetting();
        friend.setFriendName(FRIEND);
        friend.setRingVideoPath(FRIEND_VIDEO);
        friend.setRingVideoName("friend");
        friend.setRingVideoId(7);
        friend.setCallVideoPath("");
        friend.setCallVideoName("");
        LgFriendSettingDB friendDB = new LgFriendSettingDB(new DBHelper(app));
        friendDB.save(friend);
        friendDB.closeDb();
        Telecom.answered = 0;
        Telecom.ended = 0;
        return app;
    }

    /** Telecom that counts the calls answered and ended. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        public static volatile int answered;
        public static volatile int ended;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            answered++;
        }

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }
}
