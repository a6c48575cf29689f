package com.pelrovia.agent;

public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
