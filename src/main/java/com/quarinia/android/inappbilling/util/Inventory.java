/*
 * Holds one query's item details and owned purchases. IabHelper fills them in place through the
 * package-visible maps, and the getters return those same maps.
 */
package com.quarinia.android.inappbilling.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an inventory query found, each map keyed by sku in the store's order.
 */
public class Inventory {
	final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
	final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	public Map<String, SkuDetails> getSkuDetailList() {
		return mSkuMap;
	}

	public Map<String, Purchase> getPurchaseList() {
		return mPurchaseMap;
	}
}
