package com.mitarel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
