/*
 * Parses one entry of the store's details list into fixed fields in the constructor; IabHelper
 * keys the inventory's sku map by getSku.
 */
package com.quarinia.android.inappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's details as the store's details JSON gives them.
 */
public class SkuDetails {
	private final String mSku;
	private final String mType;
	private final String mPrice;
	private final String mTitle;
	private final String mDescription;

	/** Throws when json is no JSON object or has no productId. */
	public SkuDetails(String json) throws JSONException {
		final JSONObject o = new JSONObject(json);
		// Required: a missing productId throws and fails the whole inventory query as a bad
		// response. The other fields take their defaults when absent.
		mSku = o.getString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
	}

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}
}
