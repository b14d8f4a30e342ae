/*
 * Hosts the Twitter login button and sets its callback so that each outcome goes through
 * TwitterProxy to the twitterAndroidHandler receiver. The activity then finishes itself. The
 * button needs this activity's results to complete a login, so onActivityResult passes them on to
 * it.
 */
package com.quarinia.android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Shows the Twitter login button and reports the login to Unity: LOGIN_COMPLETE with the user's
 * screen name, or LOGIN_FAIL with the reason. It closes after either.
 */
public class TwitterLoginActivity extends Activity {

    private TwitterLoginButton loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_login);

        // The callback is set in onCreate, before any result can arrive, so onActivityResult finds
        // the button already wired.
        loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Log.d("Unity", "login success");
                // Only the user name goes out; the session itself is not kept here.
                TwitterProxy.getInstance().dispatchEvent("twitterAndroidHandler", "LOGIN_COMPLETE", result.data.getUserName());
                finish();
            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("Unity", "login fail");
                TwitterProxy.getInstance().dispatchEvent("twitterAndroidHandler", "LOGIN_FAIL", exception.getMessage());
                // finish runs on both paths, so every attempt ends with the activity closed.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter app's answer goes to the button, which calls the callback above.
        loginButton.onActivityResult(requestCode, resultCode, data);
    }
}
