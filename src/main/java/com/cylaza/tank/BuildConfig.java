package com.cylaza.tank;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
