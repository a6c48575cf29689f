package com.liu.easydialog;

public final class BuildConfig {
}
