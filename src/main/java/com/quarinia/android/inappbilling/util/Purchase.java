/*
 * Parses the store's purchase JSON once, in the constructor, into fixed fields, and keeps the raw
 * text and the signature exactly as given. Only productId is required; every other field falls
 * back to the optString, optLong or optInt default when it is absent.
 */
package com.quarinia.android.inappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase: the store's purchase JSON, read, and the store's signature of it.
 */
public class Purchase {
	private final String mOrderId;
	private final String mPackageName;
	private final String mSku;
	private final long mPurchaseTime;
	private final int mPurchaseState;
	private final String mDeveloperPayload;
	private final String mToken;
	private final String mOriginalJson;
	private final String mSignature;

	/** Throws when json is no JSON object or has no productId. */
	public Purchase(String json, String signature) throws JSONException {
		final JSONObject o = new JSONObject(json);
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		// getString rather than optString: a purchase without a sku throws, and IabHelper reports
		// that as a bad response.
		mSku = o.getString("productId");
		mPurchaseTime = o.optLong("purchaseTime");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		// Kept exactly as received, because the signature was checked against this text.
		mOriginalJson = json;
		mSignature = signature;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getSku() {
		return mSku;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "Purchase: " + mOriginalJson;
	}
}
