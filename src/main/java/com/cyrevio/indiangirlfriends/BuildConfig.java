package com.cyrevio.indiangirlfriends;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
