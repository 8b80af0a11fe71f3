package com.pd.parent;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
