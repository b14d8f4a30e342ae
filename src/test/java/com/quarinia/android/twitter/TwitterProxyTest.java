/*
 * Tests TwitterProxy under Robolectric. getEnable follows whether the Twitter app is installed.
 * Login and compose each run through an activity that hands an intent to the Twitter app, reports
 * the answer to Unity as a twitterAndroidHandler JSON message, and finishes. TwitterProxy is a
 * singleton, so setUp clears Unity's static message list and the Twitter session, builds Unity's
 * activity, and initializes the proxy again before each test. The helpers build the started
 * activity from Unity's queue, and receiveResult answers in place of the Twitter app.
 */
package com.quarinia.android.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.twitter.sdk.android.Twitter;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterProxyTest {
    /**
     * Messages are compared as whole lines and read by index, in the order they were sent.
     */
    private static final String EVENT = "Application Data/twitterAndroidHandler: ";

    private Activity unity;
    private TwitterProxy twitter;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        // Clearing the shared session makes isLoggedIn start false and keeps a login from leaking
        // into the next test.
        Twitter.getSessionManager().setActiveSession(null);
        unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        twitter = TwitterProxy.getInstance();
        twitter.initialize("app-key", "app-secret");
    }

    @Test
    public void getEnableOnlyWithTheTwitterApp() {
        // Robolectric's package manager starts without the Twitter app. Installing a package named
        // com.twitter.android turns getEnable true.
        assertFalse(twitter.getEnable());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.twitter.android";
        shadowOf(unity.getPackageManager()).installPackage(app);
        assertTrue(twitter.getEnable());
    }

    @Test
    public void startLoginReportsTheAnswerAndCloses() {
        assertFalse(twitter.isLoggedIn());

        // A cancelled answer gives LOGIN_FAIL with "Authorization canceled" and leaves no session.
        Activity login = login(Activity.RESULT_CANCELED, null);
        assertEquals(EVENT + "{\"type\":\"LOGIN_FAIL\",\"data\":\"Authorization canceled\"}", UnityPlayer.messages.get(0));
        assertTrue(login.isFinishing());
        assertFalse(twitter.isLoggedIn());

        // An OK answer carrying screen_name gives LOGIN_COMPLETE with that name and a logged-in
        // session. It is at index 1 because the failure stays at 0.
        login = login(Activity.RESULT_OK, new Intent().putExtra("screen_name", "player1"));
        assertEquals(EVENT + "{\"type\":\"LOGIN_COMPLETE\",\"data\":\"player1\"}", UnityPlayer.messages.get(1));
        assertTrue(login.isFinishing());
        assertTrue(twitter.isLoggedIn());
    }

    @Test
    public void composeHandsTheTweetToTwitterAndCloses() {
        // The text and the URL are joined with one space, and the image path becomes a file Uri in
        // EXTRA_STREAM.
        twitter.compose("High score!", "https://example.com/game", "/sdcard/shot.png");
        Activity compose = startedComposeActivity();
        Intent tweet = shadowOf(compose).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("High score! https://example.com/game", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(compose).receiveResult(tweet, Activity.RESULT_OK, null);
        assertEquals(EVENT + "{\"type\":\"WRITE_COMPLETE\",\"data\":\"\"}", UnityPlayer.messages.get(0));
        assertTrue(compose.isFinishing());

        // A string that is not a URL is left out of the text, and a null image path adds no stream
        // extra.
        twitter.compose("High score!", "not a url", null);
        compose = startedComposeActivity();
        tweet = shadowOf(compose).peekNextStartedActivityForResult().intent;
        assertEquals("High score!", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        // A cancelled answer gives WRITE_FAIL with empty data, and the activity still finishes.
        shadowOf(compose).receiveResult(tweet, Activity.RESULT_CANCELED, null);
        assertEquals(EVENT + "{\"type\":\"WRITE_FAIL\",\"data\":\"\"}", UnityPlayer.messages.get(1));
        assertTrue(compose.isFinishing());
    }

    /** Starts the login, clicks the button and hands the Twitter app's answer back. */
    private Activity login(int resultCode, Intent answer) {
        // startLogin starts TwitterLoginActivity from Unity's activity. Clicking its button starts
        // the authorize intent for the Twitter app, which carries the consumer key given to
        // initialize. peek leaves that intent queued for receiveResult.
        twitter.startLogin();
        Activity login = Robolectric.buildActivity(TwitterLoginActivity.class,
                shadowOf(unity).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.twitter_login_button).performClick();
        Intent authorize = shadowOf(login).peekNextStartedActivityForResult().intent;
        assertEquals("com.twitter.android", authorize.getPackage());
        assertEquals("app-key", authorize.getStringExtra("consumer_key"));
        shadowOf(login).receiveResult(authorize, resultCode, answer);
        return login;
    }

    private Activity startedComposeActivity() {
        // Takes Unity's next started intent off the queue, so each compose call must be followed
        // by exactly one call to this.
        return Robolectric.buildActivity(TwitterComposeActivity.class,
                shadowOf(unity).getNextStartedActivity()).setup().get();
    }
}
