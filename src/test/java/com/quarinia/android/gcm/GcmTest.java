/*
 * Checks the plugin's GCM path under Robolectric. A registration made through
 * Application.initializeGCM must reach a local push server carrying the registration id and the
 * language, and an empty sender id must register nothing. Received messages must become a single,
 * reused notification that opens Unity's activity. setUp builds Unity's activity, initializes the
 * Application singleton, and stores the language and server URL before any test registers;
 * tearDown stops the server. deliver() plays the device's part: it broadcasts the message to the
 * receiver, runs by hand the service that the receiver started, and checks that the wake lock was
 * released.
 */
package com.quarinia.android.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarinia.android.Application;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {
    private Activity activity;
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        Application.getInstance().initialize();
        server = new PushServer(0);
        Application.getInstance().setData("language", "ko");
        // Both values must be stored before initializeGCM runs in a test: the registration goes to
        // this URL and carries this language.
        Application.getInstance().setData("pushServerURL", server.getURL());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits a bounded time for the push server to hold that many registrations. */
    private void awaitRegistrations(int count) throws InterruptedException {
        // Makes at most 50 passes of about 100 ms each and stops once count registrations are
        // held. On timeout it returns silently and leaves the check to the caller's assertion.
        for (int i = 0; i < 50 && server.registrations.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void registrationReachesPushServer() throws Exception {
        Application.getInstance().initializeGCM("1234");
        awaitRegistrations(1);
        assertEquals(1, server.registrations.size());
        Map<String, String> registration = server.registrations.get(0);
        // The expected id comes from calling register again with the same sender id. The check
        // therefore holds only while register gives the same id for the same sender id.
        assertEquals(GoogleCloudMessaging.getInstance(activity).register("1234"), registration.get("regId"));
        assertEquals("ko", registration.get("language"));
    }

    @Test
    public void failedRegistrationSendsNothing() throws Exception {
        Application.getInstance().initializeGCM("");
        // Registration with an empty sender id fails, so this waits the full bound of about five
        // seconds, and the server must still hold nothing.
        awaitRegistrations(1);
        assertTrue(server.registrations.isEmpty());
    }

    /** Broadcasts a GCM message as the device does and runs the service that the receiver started. */
    private void deliver(Intent message) {
        // Adds the app's package name as the message's category before broadcasting.
        activity.sendBroadcast(message.addCategory(activity.getPackageName()));
        // Running the looper delivers the broadcast, and the receiver then starts
        // GcmIntentService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services and does not run them. The test therefore
        // builds GcmIntentService with the started intent and calls onHandleIntent itself.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // The receiver must have taken a wake lock and the service must have released it. If no
        // lock had been taken, getLatestWakeLock would give null and this line would fail with a
        // NullPointerException.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private static Intent message(String title, String text) {
        // The extras "title" and "message" become the notification's title, text and big text.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title).putExtra("message", text);
    }

    @Test
    public void messagePostsNotificationThatOpensUnity() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver(message("Title", "Hello"));
        deliver(message("Second", "World"));

        // Two messages leave one notification: both are posted under NOTIFICATION_ID, so the
        // second replaces the first, as the "Second"/"World" checks confirm.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Second", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("World", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Android reads this array as a delay before vibrating, followed by alternating on and off
        // durations in milliseconds. The test fixes the exact pattern.
        assertArrayEquals(new long[] {0, 100, 1000, 300, 200, 100, 500, 200, 100}, n.vibrate);
        // The contentIntent's saved intent must target Unity's activity, so that tapping the
        // notification opens the game.
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sendErrorAndDeletedPostNothing() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Send-error and deleted message types must post nothing, even though they carry title and
        // message extras.
        deliver(message("Title", "Hello").putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR));
        deliver(message("Title", "Hello").putExtra("message_type", GoogleCloudMessaging.MESSAGE_TYPE_DELETED));
        assertNull(shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID));
    }
}
