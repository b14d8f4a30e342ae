/*
 * Drives in-app billing through IabHelper and reports every outcome to Unity through
 * Application.dispatchEvent on "iabEventHandler". initialize must run first, because mHelper is
 * null until setup starts. After that, getProducts, getRestore, purchase and consume each start an
 * async request whose listener dispatches a success or failure event. Query results are stored in
 * the two maps and then serialized to JSON. The listeners reach this object through
 * Application.getInstance().getIAB(), so they act on whichever IAB Application created last.
 * IABActivity forwards its creation and activity results here.
 */
package com.quarinia.android.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.quarinia.android.Application;
import com.quarinia.android.inappbilling.util.IabHelper;
import com.quarinia.android.inappbilling.util.IabResult;
import com.quarinia.android.inappbilling.util.Inventory;
import com.quarinia.android.inappbilling.util.Purchase;
import com.quarinia.android.inappbilling.util.Security;
import com.quarinia.android.inappbilling.util.SkuDetails;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAB {
	// The helper object
	private IabHelper mHelper;
	/**
	 * SKUs whose details getProducts requests; this is the list handed to initialize.
	 */
	private List<String> moreSkus;
	
	/**
	 * Filled by the product listener and serialized by sendProductList.
	 */
	private Map<String, SkuDetails> skuList;
	private Map<String, Purchase> purchaseList;
	/**
	 * sendPurchase serializes this value rather than the listener's purchase argument; it is set
	 * only through setPurchasedItem.
	 */
	private Purchase currentPurchaseItem;
	public IabHelper getIabHelper (){
		return mHelper;
	}
	
	public void setPurchasedItem (final Purchase item){
		currentPurchaseItem = item;
	}
	public Purchase getPurchasedItem (){
		return currentPurchaseItem;
	}
	
	public void setSkuList(final Map<String, SkuDetails> list){
		skuList = list;
	}
	
	public Map<String, SkuDetails> getSkuList (){
		return skuList;
	}
	
	public void setPurchaseList(final Map<String, Purchase> list){
		purchaseList = list;
	}
	
	public Map<String, Purchase> getPurchaseList (){
		return purchaseList;
	}

	public void initialize(List<String> additionalSkuList, String base64EncodedPublicKey){
		moreSkus = additionalSkuList;

		mHelper = new IabHelper(Application.getInstance().currentActivity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		// The setup outcome becomes INITIALIZE_FAILED or INITIALIZE_COMPLETE, carrying the
		// helper's message in both cases.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Application.LOG("Setup finished.");

				if (!result.isSuccess()) {
					Application.getInstance().dispatchEvent("iabEventHandler", "INITIALIZE_FAILED", result.getMessage());
					return;
				}else {
					Application.getInstance().dispatchEvent("iabEventHandler", "INITIALIZE_COMPLETE", result.getMessage());
					
				}
			}
		});
	}
	
	/**
	 * Request code passed with the purchase flow; activity results are handed to the helper with
	 * their codes unchanged.
	 */
	static final int RC_REQUEST = 1004;
	public void getProducts(){
		Application.LOG("Get Product Start.");
		// Passes true with moreSkus so that the result carries details for those SKUs, which the
		// listener reads through getSkuDetailList.
		mHelper.queryInventoryAsync(true, moreSkus, mGotProductInventoryListener);
	}

	IabHelper.QueryInventoryFinishedListener mGotProductInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Application.LOG("Query product inventory finished.");
			
			if (result.isFailure()) {
				Application.LOG("get Product Inventory Failed!!");
				Application.getInstance().dispatchEvent("iabEventHandler", "GET_PRODUCT_FAILED", result.getMessage());
				return;
			}else {
				Application.LOG("get product detail success.");
				// The map must be stored before sendProductList runs, because that method reads it
				// back through getSkuList.
				Application.getInstance().getIAB().setSkuList(inventory.getSkuDetailList());
				Application.getInstance().getIAB().sendProductList();
			}
		}
	};

	/**
	 * Produces {"skuList":[{"sku","type","price","title","desc"}, ...]} with one entry per map
	 * key; an empty map gives {"skuList":[]}. skuList is null until a product query succeeds.
	 */
	public void sendProductList (){
		Map<String, SkuDetails> list = getSkuList();
		Object[] keys = list.keySet().toArray();
		int length = list.size();

		JSONObject jsonSku = new JSONObject();

		try{
			JSONArray jsonArr = new JSONArray();
			for(int i = 0; i<length; i++){
				final SkuDetails p = list.get(keys[i]);

				JSONObject temp = new JSONObject();
				temp.put("sku", p.getSku());
				temp.put("type", p.getType());
				temp.put("price", p.getPrice());
				temp.put("title", p.getTitle());
				temp.put("desc", p.getDescription());

				jsonArr.put(temp);
			}
			jsonSku.put("skuList", jsonArr);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		Application.getInstance().dispatchEvent("iabEventHandler", "GET_PRODUCT_SUCCESS", jsonSku.toString());
	}

	/**
	 * The verification result is unboxed into the string "true" or "false" under VERIFY_COMPLETE.
	 */
	public void checkVerify(String key , String signedData, String signature){
		Boolean result = Security.verifyPurchase(key, signedData, signature);

		Application.getInstance().dispatchEvent("iabEventHandler", "VERIFY_COMPLETE", result ? "true" : "false");
	}
	
	public void consume (final String productID, final String token){
		Application.LOG("Consume purchase item." );
		mHelper.consumeAsyncImmediately(productID, token, mConsumeFinishedListener);
	}

	public void getRestore(){
		Application.LOG("Get Purchase Start.");
		// Uses the overload without a SKU list; the listener reads only getPurchaseList from the
		// inventory.
		mHelper.queryInventoryAsync(mGotPurchaseInventoryListener);
	}

	IabHelper.QueryInventoryFinishedListener mGotPurchaseInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Application.LOG("Query purchase inventory finished.");
			if (result.isFailure()) {
				Application.LOG("get consume Inventory Failed!!");
				Application.getInstance().dispatchEvent("iabEventHandler", "GET_RESTORE_FAILED", result.getMessage());
				return;
			}else {
				Application.LOG("get restore success.");
				Application.getInstance().getIAB().setPurchaseList(inventory.getPurchaseList());
				Application.getInstance().getIAB().sendRestore();
			}
		}
	};

	/**
	 * Builds {"restore":[...]} with one object per owned purchase, holding the same eight fields
	 * as sendPurchase.
	 */
	private void sendRestore (){
		Map<String, Purchase> list = getPurchaseList();
		Object[] keys = list.keySet().toArray();
		int length = list.size();
		
		JSONObject jsonRestore = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		try{
			for(int i = 0; i<length; i++){
				final Purchase p = list.get(keys[i]);

				JSONObject temp = new JSONObject();
				temp.put("orderId", p.getOrderId() );
				temp.put("packageName", p.getPackageName() );
				temp.put("sku", p.getSku() );
				temp.put("purchaseTime", p.getPurchaseTime() );
				temp.put("purchaseState", p.getPurchaseState() );
				temp.put("developerPayload", p.getDeveloperPayload() );
				temp.put("token", p.getToken() );
				temp.put("signature", p.getSignature() );

				jsonArr.put(temp);
			}

			jsonRestore.put("restore", jsonArr);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		Application.getInstance().dispatchEvent("iabEventHandler", "GET_RESTORE_SUCCESS", jsonRestore.toString());
	}

	public void purchase (final String productID){
		mHelper.launchPurchaseFlow(Application.getInstance().currentActivity, productID, RC_REQUEST, 
				mPurchaseFinishedListener);
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase, int errorCode) {
			// Clears the helper's async-in-progress flag first, including on failure, so a later
			// async request is not blocked.
			Application.getInstance().getIAB().getIabHelper().flagEndAsync();
			Application.LOG("Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				Application.LOG("Purchase Failed...");
				// Unlike the other failure events, this one sends the numeric response code as a
				// string rather than the message.
				Application.getInstance().dispatchEvent("iabEventHandler", "PURCHASE_FAILED", Integer.toString(result.getResponse()));
				return;
			}

			Application.LOG("Purchase successful.");
			// The purchase argument is not forwarded; sendPurchase reads currentPurchaseItem.
			Application.getInstance().getIAB().sendPurchase();
		}

		// The two-argument callback delegates with -1, which the three-argument body never reads.
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			onIabPurchaseFinished(result, purchase, -1);
		}
	};
	
	public void sendPurchase (){
		final Purchase p = getPurchasedItem();
		JSONObject jsonPurchase = new JSONObject();
		try {
			jsonPurchase.put("orderId", p.getOrderId() );
			jsonPurchase.put("packageName", p.getPackageName() );
			jsonPurchase.put("sku", p.getSku() );
			jsonPurchase.put("purchaseTime", p.getPurchaseTime() );
			jsonPurchase.put("purchaseState", p.getPurchaseState() );
			jsonPurchase.put("developerPayload", p.getDeveloperPayload() );
			jsonPurchase.put("token", p.getToken() );
			jsonPurchase.put("signature", p.getSignature() );
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Application.getInstance().dispatchEvent("iabEventHandler", "PURCHASE_SUCCESS", jsonPurchase.toString());
	}

	IabHelper.OnConsumeImmediatelyFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeImmediatelyFinishedListener() {
		public void onConsumeFinished(String purchase, IabResult result) {
			Application.LOG("Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess()) {
				Application.LOG("Consumption successful. Provisioning.");
				Application.getInstance().dispatchEvent("iabEventHandler", "CONSUME_SUCCESS", purchase);
			}
			else {
				Application.LOG("Consumption fail. Provisioning.");
				// The event name is spelled CONSUME_FAILE, and the Unity handler must match that
				// exact string.
				Application.getInstance().dispatchEvent("iabEventHandler", "CONSUME_FAILE", result.getMessage());
			}

		}
	};
	public void startPurchaseIntent (Activity a)	{
		mHelper.startPurchaseIntent(a);
	}
	/**
	 * Returns the helper's verdict; IABActivity calls the default handler only when this is false.
	 */
	public Boolean onActivityResult (int requestCode, int resultCode, Intent data ){
		Application.LOG("onActivityResult("+ requestCode + "," + resultCode + "," + data);
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
