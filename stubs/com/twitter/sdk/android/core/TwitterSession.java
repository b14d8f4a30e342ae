// Stand-in for Twitter's TwitterSession: a signed-in user.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final String userName;

    public TwitterSession(String userName) {
        this.userName = userName;
    }

    /** The user's screen name. */
    public String getUserName() {
        return userName;
    }
}
