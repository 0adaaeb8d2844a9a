package com.SydaTro.umrah;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
