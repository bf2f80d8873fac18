package com.zenvivel.rings;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
