package com.zenvivel.rings.linggan.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.UILApplication;
import com.zenvivel.rings.entity.VideoInfos;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/** App-wide helpers of the linggan screens. */
public class AppUtils {

    /** The "linggan" preferences, shared with the call screen's process. */
    public static SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("linggan", Context.MODE_MULTI_PROCESS);
    }

    public static Context getContext() {
        return UILApplication.instance.getApplicationContext();
    }

    /** Whether the accessibility service of package pkg is switched on. */
    public static boolean isAccessibilityEnabled(Context context, String pkg) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(pkg + "/");
    }

    /** Billing stand-in: no ring has been paid for here. */
    public static boolean isAvailable() {
        return false;
    }

    /** Billing stand-in: the user holds no gold. */
    public static boolean hasGold() {
        return false;
    }

    public static boolean isAllDigits(String text) {
        return text != null && text.matches("[0-9]+");
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** Where the ring's video is (or goes) on this device. */
    public static String getVideoPath(VideoInfos video) {
        return video.getLocalUrl();
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int bornMonth = born.get(Calendar.MONTH);
        boolean beforeBirthday = nowMonth < bornMonth || (nowMonth == bornMonth
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH));
        return beforeBirthday ? age - 1 : age;
    }

    /** Shows the "uploading" notification of a picture upload; its id is returned. */
    public static long createUploadId(Context context, String title) {
        int id = (int) (System.currentTimeMillis() % 100000);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title).setProgress(0, 0, true).build());
        return id;
    }

    /** The first phone number of the contact with this name, or null. */
    public static String findByName(Context context, String name) {
        Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[] {name}, null);
        if (c == null) {
            return null;
        }
        String number = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return number;
    }

    /** The zodiac signs from Capricorn on, and the day of each month (January first) a new sign starts. */
    private static final int[] SIGNS = {R.drawable.lg_sign_capricorn, R.drawable.lg_sign_aquarius,
            R.drawable.lg_sign_pisces, R.drawable.lg_sign_aries, R.drawable.lg_sign_taurus, R.drawable.lg_sign_gemini,
            R.drawable.lg_sign_cancer, R.drawable.lg_sign_leo, R.drawable.lg_sign_virgo, R.drawable.lg_sign_libra,
            R.drawable.lg_sign_scorpio, R.drawable.lg_sign_sagittarius};
    private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** Shows the zodiac sign of a birthday (month 1-12, day). */
    public static void setConstellation(ImageView view, int month, int day) {
        view.setImageResource(SIGNS[(day < SIGN_STARTS[month - 1] ? month - 1 : month) % 12]);
    }
}
