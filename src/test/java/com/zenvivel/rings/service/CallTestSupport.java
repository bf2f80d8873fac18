package com.zenvivel.rings.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;

import com.zenvivel.rings.db.LgConfigDB;
import com.zenvivel.rings.db.LgFriendSettingDB;
import com.zenvivel.rings.entity.LgConfig;
import com.zenvivel.rings.entity.LgFriendSetting;
import com.zenvivel.rings.util.DBHelper;

import org.robolectric.Robolectric;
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
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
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

    /** The contacts: one person, found by the digits of the number the app asks for. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
            if (args != null && FRIEND_NUMBER.equals(args[0].replace("%", ""))) {
                cursor.addRow(new Object[] { FRIEND, FRIEND_NUMBER });
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
