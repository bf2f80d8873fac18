/*
 * Holds the app's custom receive permission name as a string constant.
 */
package com.zenvivel.rings;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.zenvivel.rings.permission.MIPUSH_RECEIVE";
    }
}
