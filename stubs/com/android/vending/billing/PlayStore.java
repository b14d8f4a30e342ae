// Stand-in for the Google Play Store app's in-app billing service on a device. The host fills its catalog and
// binds it as the service of ACTION in PACKAGE. It answers unpaid: an item's purchase screen answers "cancelled
// by the user" unless the host's own call setPaid paid for it. It holds no signing key: the purchases it reports
// carry an empty signature, which no check accepts.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub {
	/** The service's action and package, as the helper's bind intent names them. */
	public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	private final Context mContext;
	private final Map<String, String> mCatalog = new LinkedHashMap<String, String>(); // sku -> details JSON
	private final Map<String, String> mOwned = new LinkedHashMap<String, String>(); // sku -> purchase JSON
	private final Map<String, String> mTokens = new LinkedHashMap<String, String>(); // token -> sku
	private int mOrders;
	private int mResponse;

	/** context: the app the store serves, named in its purchases. */
	public PlayStore(Context context) {
		mContext = context;
	}

	public synchronized void addItem(String sku, String price, String title, String description) {
		mCatalog.put(sku, new JSONObject(Map.of("productId", sku, "type", "inapp", "price", price, "title", title,
				"description", description)).toString());
	}

	/** The user pays for sku: the store holds its purchase from now on. Returns the purchase's token. */
	public synchronized String setPaid(String sku) {
		final String token = "token." + (++mOrders);
		// developerPayload is always empty, where Google Play echoes the payload that the app
		// passed to getBuyIntent.
		mOwned.put(sku, new JSONObject(Map.of("orderId", "order." + mOrders, "packageName", mContext.getPackageName(),
				"productId", sku, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
				"developerPayload", "", "purchaseToken", token)).toString());
		mTokens.put(token, sku);
		return token;
	}

	/** Makes every later call answer this response code (0: answer normally), as when the store errs. */
	public synchronized void setResponse(int response) {
		mResponse = response;
	}

	/**
	 * The purchase screen's answer to the intent that one of its buy intents starts: RESULT_CANCELED with
	 * RESPONSE_CODE 1 (user cancelled) unless the item is paid, then RESULT_OK with the purchase.
	 */
	public synchronized ActivityResult answer(Intent screen) {
		final String purchase = mOwned.get(screen.getStringExtra("sku"));
		if (purchase == null) {
			return new ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
		}
		return new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", ""));
	}

	@Override
	public synchronized int isBillingSupported() {
		return mResponse;
	}

	@Override
	public synchronized Bundle getSkuDetails(Bundle skus) {
		final ArrayList<String> details = new ArrayList<String>();
		for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
			if (mCatalog.containsKey(sku)) {
				details.add(mCatalog.get(sku));
			}
		}
		final Bundle answer = bundle(mResponse);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public synchronized Bundle getBuyIntent(String sku) {
		// A sku that is already owned still gets a buy intent here, while Google Play's
		// getBuyIntent answers 7 (already owned) for it.
		if (mResponse != 0 || !mCatalog.containsKey(sku)) {
			return bundle(mResponse != 0 ? mResponse : 4);
		}
		final Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE).putExtra("sku", sku);
		final Bundle answer = bundle(0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	@Override
	public synchronized Bundle getPurchases() {
		final Bundle answer = bundle(mResponse);
		// Only the data and signature lists are filled, while Google Play also returns
		// INAPP_PURCHASE_ITEM_LIST with the owned skus and INAPP_CONTINUATION_TOKEN.
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mOwned.values()));
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(Collections.nCopies(mOwned.size(), "")));
		return answer;
	}

	@Override
	public synchronized int consumePurchase(String purchaseToken) {
		if (mResponse != 0) {
			return mResponse;
		}
		final String sku = mTokens.remove(purchaseToken);
		if (sku == null) {
			return 8;
		}
		mOwned.remove(sku);
		return 0;
	}

	private static Bundle bundle(int response) {
		final Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", response);
		return answer;
	}
}
