/*
 * Tests the Google Play billing plugin IAB against a local PlayStore object, which Robolectric
 * hands out as the binder whenever the billing intent is bound. The store sells gem, coin and
 * sword, while the game asks for gem, coin and gone, so lists show only gem and coin. Results
 * reach Unity as iabEventHandler messages; event() pumps the main looper until one arrives and
 * parses its JSON body. setUp clears the static message list and consumes the initialization
 * event, so each test reads only its own events. No signature verifies under KEY, so success after
 * verification is tested by calling the purchase listener directly.
 */
package com.quarinia.android.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.quarinia.android.Application;
import com.quarinia.android.inappbilling.util.IabHelper;
import com.quarinia.android.inappbilling.util.IabResult;
import com.quarinia.android.inappbilling.util.Purchase;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class IABTest {
	// No key is made anywhere: this is a truncated one, under which no signature verifies.
	private static final String KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA";
	/**
	 * The bind intent that the plugin is expected to use. Registering the store under it makes
	 * bindService deliver the store.
	 */
	private static final Intent BIND = new Intent(PlayStore.ACTION).setPackage(PlayStore.PACKAGE);

	private Activity activity;
	private ShadowApplication device;
	private PlayStore store;
	private IAB iab;
	private JSONObject setup;

	@Before
	public void setUp() throws Exception {
		// UnityPlayer.messages is static and outlives each test, so it is cleared before anything
		// runs.
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		Application.getInstance().initialize();
		store = new PlayStore(activity);
		store.addItem("gem", "$0.99", "Gem", "A shiny gem");
		store.addItem("coin", "$1.99", "Coins", "A bag of coins");
		store.addItem("sword", "$2.99", "Sword", "Not among the game's skus");
		device = shadowOf(RuntimeEnvironment.getApplication());
		device.setComponentNameAndServiceForBindServiceForIntent(BIND, new ComponentName(PlayStore.PACKAGE, "Billing"), store);
		iab = Application.getInstance().initializeIAB(new String[] {"gem", "coin", "gone"}, KEY);
		// setup keeps the initialization event. Taking it here means later event() calls see only
		// the test's own messages.
		setup = event();
	}

	/** Runs posted and background work until Unity gets an "iabEventHandler" message; returns its body. */
	private static JSONObject event() throws Exception {
		// Makes at most 300 passes of 10 ms, about three seconds. If no message has arrived by
		// then, remove(0) on the still empty list throws and the test fails.
		for (int i = 0; i < 300 && UnityPlayer.messages.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		final String line = UnityPlayer.messages.remove(0);
		assertTrue(line, line.startsWith("Application Data/iabEventHandler: "));
		// The body starts after the first ": ", which comes right after "iabEventHandler", so a ":
		// " inside the JSON does not matter. For example, "Application Data/iabEventHandler:
		// {"type":"X"}" gives {"type":"X"}.
		return new JSONObject(line.substring(line.indexOf(": ") + 2));
	}

	private static void assertEvent(String type, String data, JSONObject event) throws Exception {
		assertEquals(type, event.getString("type"));
		assertEquals(data, event.getString("data"));
	}

	/** The device's part: IABActivity starts the store's purchase screen, whose answer comes back to it. */
	private IABActivity answerPurchaseScreen() {
		// IABActivity is built from the intent that purchase started, and its setup requests the
		// store's purchase screen. The store turns that screen's intent into the device's answer,
		// which goes back to the host under the same request code.
		final IABActivity host = Robolectric.buildActivity(IABActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		final ShadowActivity.IntentSenderRequest request = shadowOf(host).getLastIntentSenderRequest();
		final ActivityResult answer = store.answer(shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent());
		shadowOf(host).callOnActivityResult(request.requestCode, answer.getResultCode(), answer.getResultData());
		return host;
	}

	@Test
	public void initializeIABCompletesOrFailsWithoutBillingService() throws Exception {
		assertEquals("INITIALIZE_COMPLETE", setup.getString("type"));
		// A bound service that is no billing service, then none bound at all.
		device.setComponentNameAndServiceForBindServiceForIntent(BIND, new ComponentName(PlayStore.PACKAGE, "Other"), null);
		// With a null binder registered for the intent, binding yields no billing service, so
		// setup answers INITIALIZE_FAILED.
		Application.getInstance().initializeIAB(new String[] {"gem"}, KEY);
		assertEquals("INITIALIZE_FAILED", event().getString("type"));
		// declareActionUnbindable makes bindService refuse the action outright, which is the
		// second failure path.
		device.declareActionUnbindable(PlayStore.ACTION);
		Application.getInstance().initializeIAB(new String[] {"gem"}, KEY);
		assertEquals("INITIALIZE_FAILED", event().getString("type"));
	}

	@Test
	public void getProductsListsCatalogItemsAmongSkus() throws Exception {
		iab.getProducts();
		final JSONObject success = event();
		assertEquals("GET_PRODUCT_SUCCESS", success.getString("type"));
		final JSONArray list = new JSONObject(success.getString("data")).getJSONArray("skuList");
		// Two items: sword is sold but not asked for, and gone is asked for but not sold.
		assertEquals(2, list.length());
		// The exact string fixes both the key order (sku, type, price, title, desc) and the
		// "inapp" type.
		assertEquals("{\"sku\":\"gem\",\"type\":\"inapp\",\"price\":\"$0.99\",\"title\":\"Gem\",\"desc\":\"A shiny gem\"}",
				list.getJSONObject(0).toString());
		assertEquals("coin", list.getJSONObject(1).getString("sku"));

		// From now on the store answers with response 6. getProducts then fails at its owned-items
		// query, as the message shows.
		store.setResponse(6);
		iab.getProducts();
		assertEvent("GET_PRODUCT_FAILED", "Error querying owned items (response 6).", event());
	}

	@Test
	public void getRestoreListsNothingUnpaidAndRefusesUnsignedPurchases() throws Exception {
		iab.getRestore();
		// Nothing has been paid, so the restore list is empty.
		assertEvent("GET_RESTORE_SUCCESS", "{\"restore\":[]}", event());

		store.setPaid("gem");
		iab.getRestore();
		// Once gem is paid the store reports it as owned. Its signature cannot verify under KEY,
		// so the whole restore fails instead of dropping that one item.
		assertEvent("GET_RESTORE_FAILED", "Signature verification failed for an owned purchase.", event());
	}

	@Test
	public void purchaseUnpaidIsCancelled() throws Exception {
		iab.purchase("gem");
		// An unpaid purchase is answered as cancelled. IABActivity then finishes itself, and Unity
		// gets PURCHASE_FAILED with data "1".
		assertTrue(answerPurchaseScreen().isFinishing());
		assertEvent("PURCHASE_FAILED", "1", event());
	}

	@Test
	public void purchasePaidIsRefusedForItsSignature() throws Exception {
		store.setPaid("gem");
		iab.purchase("gem");
		answerPurchaseScreen();
		// The data is the helper's verification-failed code: even a paid purchase fails because
		// its signature does not verify.
		assertEvent("PURCHASE_FAILED", Integer.toString(IabHelper.IABHELPER_VERIFICATION_FAILED), event());
	}

	@Test
	public void purchaseVerifiedReportsThePurchase() throws Exception {
		// Behind the signature check: what the helper does with a verified purchase.
		final Purchase p = new Purchase("{\"orderId\":\"o1\",\"packageName\":\"com.quarinia.android\",\"productId\":\"gem\","
				+ "\"purchaseTime\":42,\"purchaseState\":0,\"developerPayload\":\"dp\",\"purchaseToken\":\"t1\"}", "sig");
		iab.setPurchasedItem(p);
		// Calls the listener directly with result code 0 and a purchase, so the success branch
		// runs without any signature check.
		iab.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Purchase successful."), p);
		final JSONObject event = event();
		assertEquals("PURCHASE_SUCCESS", event.getString("type"));
		// The reported JSON renames productId to sku and purchaseToken to token, and appends the
		// signature.
		assertEquals("{\"orderId\":\"o1\",\"packageName\":\"com.quarinia.android\",\"sku\":\"gem\",\"purchaseTime\":42,"
				+ "\"purchaseState\":0,\"developerPayload\":\"dp\",\"token\":\"t1\",\"signature\":\"sig\"}", event.getString("data"));
	}

	@Test
	public void consumeTakesAHeldTokenOnce() throws Exception {
		// setPaid gives back the purchase token that the store holds for gem.
		final String token = store.setPaid("gem");
		iab.consume("gem", token);
		assertEvent("CONSUME_SUCCESS", "gem", event());
		// The first consume used up the token, so the store answers the second with response 8,
		// reported under CONSUME_FAILE.
		iab.consume("gem", token);
		assertEvent("CONSUME_FAILE", "Error consuming gem (response 8).", event());
	}

	@Test
	public void checkVerifyRefusesWrongOrMalformedSignatures() throws Exception {
		// A signature that doesn't match and an empty signature both give VERIFY_COMPLETE with
		// data "false"; neither one throws.
		iab.checkVerify(KEY, "{\"productId\":\"gem\"}", "c2lnbmF0dXJl");
		assertEvent("VERIFY_COMPLETE", "false", event());
		iab.checkVerify(KEY, "{\"productId\":\"gem\"}", "");
		assertEvent("VERIFY_COMPLETE", "false", event());
	}

	@Test
	public void oneAsyncOperationAtATimeUntilThePurchaseEnds() throws Exception {
		iab.purchase("gem");
		// While the purchase is in flight, a second async call throws IllegalStateException at
		// once instead of queueing. After the purchase's answer has been handled, getRestore runs
		// again.
		assertThrows(IllegalStateException.class, () -> iab.getRestore());
		answerPurchaseScreen();
		assertEquals("PURCHASE_FAILED", event().getString("type"));
		iab.getRestore();
		assertEquals("GET_RESTORE_SUCCESS", event().getString("type"));
	}

	@Test
	public void activityResultsOutsideThePurchaseFlowAreLeftToTheActivity() throws Exception {
		// With no purchase in flight, even the right request code is not claimed. false leaves the
		// result to the activity.
		assertFalse(iab.onActivityResult(IAB.RC_REQUEST, Activity.RESULT_OK, null));
		iab.purchase("gem");
		// During a purchase, a different request code is not claimed either.
		assertFalse(iab.onActivityResult(IAB.RC_REQUEST + 1, Activity.RESULT_OK, null));
		answerPurchaseScreen();
		event();
		// A result that comes after the purchase has ended is not claimed, and it sends Unity
		// nothing.
		assertFalse(iab.onActivityResult(IAB.RC_REQUEST, Activity.RESULT_CANCELED, null));
		assertTrue(UnityPlayer.messages.isEmpty());
	}
}
