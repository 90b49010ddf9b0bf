package com.welreria.multi.copy.paste.lower.version;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
