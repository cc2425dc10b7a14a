package com.miravo.vikasproject;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
