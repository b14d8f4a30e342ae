/*
 * Drives the plugin from end to end under Robolectric, as a Unity game would. It builds Unity's
 * activity and initializes the Application singleton, then works through language, network, email,
 * push registration, Google Play billing, Amazon billing and Twitter compose in turn, printing
 * what comes back. Plugin answers arrive asynchronously through the main looper, so each step is
 * followed by idle(). Where the plugin starts another activity, the test builds that activity from
 * the started intent and feeds it the result the device would give. Nothing is asserted; the final
 * count of UnityPlayer.messages shows how much reached Unity.
 */
package com.quarinia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.android.vending.billing.PlayStore;
import com.quarinia.amazon.inappbilling.IABAmazon;
import com.quarinia.android.inappbilling.IAB;
import com.quarinia.android.inappbilling.IABActivity;
import com.quarinia.android.twitter.TwitterComposeActivity;
import com.quarinia.android.twitter.TwitterProxy;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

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
		// Works in whole 100 ms steps, so idle(250) makes three passes (at 0, 100 and 200) and
		// idle(0) makes none. Each pass runs what is queued on the main looper, then sleeps so
		// that background threads can post more work.
		for (long waited = 0; waited < millis; waited += 100) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	@Test
	public void run() throws Exception {
		// Unity's activity is built and set up first, because every later started activity is read
		// from its shadow.
		activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		Application app = Application.getInstance();
		app.initialize();
		// The language stored here travels with the push registration; GcmTest checks that it
		// arrives as "ko".
		app.setData("language", "ko");

		System.out.println("getDefaultLanguage: " + app.getDefaultLanguage());
		System.out.println("isAmazon: " + app.isAmazon());
		System.out.println("isNetworkEnable: " + Util.isNetworkEnable());
		System.out.println("isPackageExisted(com.twitter.android): " + Util.isPackageExisted("com.twitter.android"));
		app.sendEmail("support@example.com", "Hello", "Sent from the game");
		// getNextStartedActivity takes the email intent off the queue. This matters: the purchase
		// and compose steps below each take the next started activity, and they would otherwise
		// get this email intent.
		System.out.println("sendEmail started: " + shadowOf(activity).getNextStartedActivity());

		// Push: the game's push server stand-in on this machine receives the registration.
		PushServer pushServer = new PushServer(0);
		// The URL has to be stored before initializeGCM, so that the registration is posted to
		// this server.
		app.setData("pushServerURL", pushServer.getURL());
		app.initializeGCM("123456789");
		// Waits at most 50 rounds of idle(100), about five seconds, and stops as soon as one
		// registration has arrived.
		for (int i = 0; i < 50 && pushServer.registrations.isEmpty(); i++) {
			idle(100);
		}
		pushServer.stop();

		// Google Play billing: the device binds the stand-in Play Store as its billing service.
		PlayStore store = new PlayStore(activity);
		store.addItem("gem", "$0.99", "Gem", "A shiny gem");
		// From now on, binding the billing intent (its action plus PlayStore.PACKAGE) yields the
		// store object as the service binder, so the bind in initializeIAB reaches it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PlayStore.ACTION).setPackage(PlayStore.PACKAGE),
				new ComponentName(PlayStore.PACKAGE, "InAppBillingService"), store);
		// coin is not in the store's catalog, so getProducts lists only gem. Setup finishes
		// asynchronously, which is why idle(200) comes before getProducts.
		IAB iab = app.initializeIAB(new String[] {"gem", "coin"}, "the-game's-base64-public-key");
		idle(200);
		iab.getProducts();
		idle(300);
		// Unpaid, the purchase screen answers "cancelled by the user", as the device hands it back.
		iab.purchase("gem");
		// purchase starts IABActivity from Unity's activity. Setting it up launches the store's
		// purchase screen as an IntentSender request.
		IABActivity purchaseHost = Robolectric.buildActivity(IABActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentSenderRequest screen = shadowOf(purchaseHost).getLastIntentSenderRequest();
		// The store turns the screen's saved intent into the result the device would return. That
		// result is then delivered to IABActivity under the same request code.
		ActivityResult answer = store.answer(
				shadowOf(((RoboIntentSender) screen.intentSender).getPendingIntent()).getSavedIntent());
		shadowOf(purchaseHost).callOnActivityResult(screen.requestCode, answer.getResultCode(), answer.getResultData());

		// Amazon: the store's signed-in user and its catalog; purchases answer unpaid.
		PurchasingService.setUser("amzn-user-1", "US");
		PurchasingService.addProduct(new Product("gem_10", ProductType.CONSUMABLE, "$0.99", "10 Gems", "A bag of 10 gems"));
		// gem_99 was never added to the catalog, so the product data reports it as unavailable.
		IABAmazon amazon = app.initializeIABAmazon(new String[] {"gem_10", "gem_99"}, "");
		amazon.getProducts();
		amazon.purchase("gem_10");
		// PurchasingService posts its answers to the main looper, so both answers wait for this
		// idle. The purchase answers FAILED because no sku was marked paid.
		idle(300);

		// Twitter: the Twitter app answers the tweet with OK.
		TwitterProxy twitter = TwitterProxy.getInstance();
		twitter.initialize("consumer-key", "consumer-secret");
		// Prints false here, because getEnable is true only when com.twitter.android is installed,
		// and this run installs nothing.
		System.out.println("Twitter getEnable: " + twitter.getEnable());
		twitter.compose("High score!", "https://example.com/game", "/sdcard/shot.png");
		Activity compose = Robolectric.buildActivity(TwitterComposeActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// peek leaves the ACTION_SEND intent queued. The next lines print it and answer it with
		// RESULT_OK, as the Twitter app would, which gives Unity a WRITE_COMPLETE message.
		Intent tweet = shadowOf(compose).peekNextStartedActivityForResult().intent;
		System.out.println("tweet: " + tweet.getStringExtra(Intent.EXTRA_TEXT) + " image " + tweet.getParcelableExtra(Intent.EXTRA_STREAM));
		shadowOf(compose).receiveResult(tweet, Activity.RESULT_OK, null);

		// A final pump, so that anything still posted reaches UnityPlayer.messages before the
		// count is printed.
		idle(500);
		System.out.println("Unity received " + UnityPlayer.messages.size() + " messages.");
	}
}
