// Stand-in for Twitter's TwitterLoginButton: a click asks the Twitter app to authorize this app, and the
// app's answer, handed to onActivityResult, signs the user in or fails.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    /** The request the Twitter app answers; an OK answer names the user in EXTRA_SCREEN_NAME. */
    public static final String ACTION_AUTHORIZE = "com.twitter.android.AUTHORIZE";
    public static final String EXTRA_CONSUMER_KEY = "consumer_key";
    public static final String EXTRA_CONSUMER_SECRET = "consumer_secret";
    public static final String EXTRA_SCREEN_NAME = "screen_name";
    static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike Twitter's button, a click goes only to the Twitter app, with no web
                // sign-in when that app is missing, and it does not check that a callback was set,
                // which Twitter's button requires on click.
                TwitterAuthConfig config = Twitter.getAuthConfig();
                Intent intent = new Intent(ACTION_AUTHORIZE).setPackage("com.twitter.android")
                        .putExtra(EXTRA_CONSUMER_KEY, config.getConsumerKey())
                        .putExtra(EXTRA_CONSUMER_SECRET, config.getConsumerSecret());
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        String screenName = data == null ? null : data.getStringExtra(EXTRA_SCREEN_NAME);
        if (resultCode == Activity.RESULT_OK && screenName != null) {
            TwitterSession session = new TwitterSession(screenName);
            Twitter.getSessionManager().setActiveSession(session);
            callback.success(new Result<TwitterSession>(session));
        } else {
            callback.failure(new TwitterException(resultCode == Activity.RESULT_CANCELED
                    ? "Authorization canceled" : "Authorization failed"));
        }
    }
}
