package com.zenvivel.rings.linggan.util;

/** Count texts of the linggan screens. */
public class KeywordUtils {
    /** 12345 becomes "1.2万"; counts under 10000 stay as they are. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return (count / 1000) / 10.0 + "万";
    }
}
