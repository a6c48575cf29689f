package com.pelrovia.agent;

public final class BuildConfig {
}
