package com.quarinia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pushserver.PushServer;

/**
 * Plays Unity's part: starts Unity's activity, then calls the plugin as a Unity script would and
 * prints what comes back through UnitySendMessage. Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private Activity activity;

	/** Lets the main looper deliver what the plugin posted. */
	private static void idle(long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	@Test
	public void run() throws Exception {
		activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		Application app = Application.getInstance();
		app.initialize();
		app.setData("language", "ko");

		System.out.println("getDefaultLanguage: " + app.getDefaultLanguage());
		System.out.println("isAmazon: " + app.isAmazon());
		System.out.println("isNetworkEnable: " + Util.isNetworkEnable());
		System.out.println("isPackageExisted(com.twitter.android): " + Util.isPackageExisted("com.twitter.android"));
		app.sendEmail("support@example.com", "Hello", "Sent from the game");
		System.out.println("sendEmail started: " + shadowOf(activity).getNextStartedActivity());

		// Push: the game's push server stand-in on this machine receives the registration.
		PushServer pushServer = new PushServer(0);
		app.setData("pushServerURL", pushServer.getURL());
		app.initializeGCM("123456789");
		for (int i = 0; i < 50 && pushServer.registrations.isEmpty(); i++) {
			idle(100);
		}
		pushServer.stop();

		idle(500);
		System.out.println("Unity received " + UnityPlayer.messages.size() + " messages.");
	}
}
