package com.zenvivel.rings.linggan.util;

import android.os.Build;

import java.util.Locale;

/** The phone maker, as the permission screens name the settings pages: xiaomi, vivo, oppo, huawei or other. */
public class DeviceBrandUtil {
    public static String getBrand() {
        String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return "xiaomi";
        }
        if (brand.contains("huawei") || brand.contains("honor")) {
            return "huawei";
        }
        if (brand.contains("vivo")) {
            return "vivo";
        }
        if (brand.contains("oppo")) {
            return "oppo";
        }
        return brand.trim();
    }
}
