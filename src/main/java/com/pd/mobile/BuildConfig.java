package com.pd.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
