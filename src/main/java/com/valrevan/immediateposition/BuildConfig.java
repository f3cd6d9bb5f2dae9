package com.valrevan.immediateposition;

/** What Gradle would generate for this build. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.valrevan.immediateposition";
}
