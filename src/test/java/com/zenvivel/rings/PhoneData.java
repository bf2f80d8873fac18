package com.zenvivel.rings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's contacts, call log and camera videos, served as the phone's providers serve them. */
public class PhoneData extends ContentProvider {
    static final String CAMERA = "camera.test";
    private static SQLiteDatabase db;

    public static void install() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table phones (_id integer primary key, display_name, data1, sort_key, contact_id, photo_id, lookup)");
        db.execSQL("create table calls (_id integer primary key, number, type, date, name, duration)");
        db.execSQL("create table video (_id integer primary key, _display_name, title, duration, artist, album,"
                + " resolution, mime_type, _size, _data)");
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, CAMERA);
    }

    public static void contact(String name, String sortKey, String number) {
        db.execSQL("insert into phones (display_name, data1, sort_key, contact_id, photo_id, lookup) values (?, ?, ?, 1, 0, ?)",
                new Object[] { name, number, sortKey, sortKey });
    }

    static void call(String name, String number, long date) {
        db.execSQL("insert into calls (number, type, date, name, duration) values (?, 1, ?, ?, 30)",
                new Object[] { number, date, name });
    }

    /** A recording the camera saved; the content uri it hands back. */
    static Uri recording(String path, long size) {
        db.execSQL("insert into video (_display_name, duration, _size, _data) values (?, 12000, ?, ?)",
                new Object[] { path.substring(path.lastIndexOf('/') + 1), size, path });
        return Uri.parse("content://" + CAMERA + "/video/1");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = ContactsContract.AUTHORITY.equals(uri.getAuthority()) ? "phones"
                : CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "video";
        String order = sortOrder == null ? null : sortOrder.replace(" COLLATE LOCALIZED", "");
        return db.query(table, projection, selection, args, null, null, order);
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
