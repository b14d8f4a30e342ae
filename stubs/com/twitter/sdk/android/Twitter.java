// Stand-in for Twitter's SDK kit: it keeps the app's key and secret and the signed-in user's session.
package com.twitter.sdk.android;

import android.content.Context;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private static final SessionManager sessionManager = new SessionManager();
    private static TwitterAuthConfig startedConfig;

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    @Override
    protected void onStart(Context context) {
        startedConfig = authConfig;
    }

    /** The key and secret of the kit that Fabric started, or null before that. */
    public static TwitterAuthConfig getAuthConfig() {
        return startedConfig;
    }

    public static SessionManager getSessionManager() {
        return sessionManager;
    }
}
