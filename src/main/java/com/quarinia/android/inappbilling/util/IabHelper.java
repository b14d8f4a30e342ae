/*
 * startSetup must succeed before anything else, because only it sets mService, and every operation
 * starts through flagStartAsync, which throws without it. Query and consume do their work on their
 * own threads and return through endAsync, which clears mAsyncOperation on the main thread and
 * then calls the listener. The purchase flow passes through three steps: launchPurchaseFlow keeps
 * the buy intent and request code, IABActivity calls startPurchaseIntent, and the activity's
 * result must be fed to handleActivityResult, which ends in finishPurchase. mBuyIntent,
 * mRequestCode and mPurchaseListener are the state the flow shares across these steps.
 */
package com.quarinia.android.inappbilling.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.quarinia.android.Application;
import com.quarinia.android.inappbilling.IABActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Play in-app billing for IAB: binds to the Play Store's billing service, queries owned purchases
 * (each signature checked with Security against the key) and item details, runs the purchase flow through
 * IABActivity, and consumes purchases. One asynchronous operation runs at a time: starting another
 * meanwhile throws IllegalStateException. The purchase flow runs until its listener calls flagEndAsync;
 * the other operations end themselves. Listeners are called on the main thread.
 */
public class IabHelper {
	/** The store's billing response codes that the helper itself uses. */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * Code 3 is also the answer setup gives when no billing service binds or the binder yields no
	 * interface.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/** The helper's own codes for its own failures, one a cause. */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final String RESPONSE_CODE = "RESPONSE_CODE";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so endAsync delivers query and consume results on the main thread,
	 * whichever thread finished the work.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	/**
	 * volatile because the connection callbacks write it while query and consume threads read it.
	 * It is null when setup has not succeeded or the service has disconnected, and flagStartAsync
	 * refuses to start in that state.
	 */
	private volatile IInAppBillingService mService;
	/**
	 * Name of the operation in progress, or null when there is none. Only the synchronized
	 * flagStartAsync and flagEndAsync read or write it.
	 */
	private String mAsyncOperation;
	// The purchase flow in progress: mRequestCode is -1 when there is none.
	private PendingIntent mBuyIntent;
	private int mRequestCode = -1;
	/**
	 * Replaced by every launchPurchaseFlow and called by finishPurchase, so it always belongs to
	 * the latest flow.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		/** purchase is null on failure. */
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeImmediatelyFinishedListener {
		void onConsumeFinished(String productID, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds to the billing service and asks whether in-app billing is supported. The listener gets one
	 * result, a failure also when no billing service can be bound.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		final ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// asInterface can return null, and then the result stays unavailable.
				final IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
				IabResult result = unavailable();
				try {
					if (service != null) {
						final int response = service.isBillingSupported();
						// Response 0 means supported; any other code becomes the failure's
						// response as it is.
						result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Setup successful." : "In-app billing not supported (response " + response + ").");
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				// Only a service that passed the check is kept. After a failed check or a
				// RemoteException, mService stays null and flagStartAsync refuses every operation.
				mService = result.isSuccess() ? service : null;
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, new operations throw IllegalStateException until
				// onServiceConnected runs again.
				mService = null;
			}
		};
		logDebug("Starting in-app billing setup.");
		// The explicit package limits the bind to the Play Store's billing service.
		final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService returns false, the listener gets unavailable right away, on the
		// caller's thread.
		if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(unavailable());
		}
	}

	private static IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	/** Owned purchases only. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// Passes no extra skus and skips item details, so the inventory's sku map stays empty.
		queryInventoryAsync(false, null, listener);
	}

	/**
	 * Off the main thread: the owned purchases and, when querySkuDetails, the details of the owned skus
	 * and of moreSkus.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		// Throws on the caller's thread if the helper is not set up or is busy. Otherwise the flag
		// stays set until endAsync clears it.
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			public void run() {
				// A new inventory for each query. On failure the listener still gets it, holding
				// whatever was added before the failure.
				final Inventory inventory = new Inventory();
				final IabResult result = queryInventory(inventory, querySkuDetails, moreSkus);
				endAsync(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryInventory(Inventory inventory, boolean querySkuDetails, List<String> moreSkus) {
		try {
			final IabResult result = queryPurchases(inventory);
			// Item details are requested only after the purchase query succeeds. For example, a
			// non-zero getPurchases code is returned as it is, and no details are fetched.
			return result.isFailure() || !querySkuDetails ? result : querySkuDetails(inventory, moreSkus);
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Bad JSON while refreshing inventory.");
		}
	}

	private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		final Bundle owned = mService.getPurchases();
		final int response = owned.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error querying owned items (response " + response + ").");
		}
		final ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		final ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		// data and signatures are read in step: entry i of one belongs to entry i of the other.
		for (int i = 0; i < data.size(); i++) {
			// One bad signature fails the whole query, although purchases before it stay in the
			// inventory.
			if (!Security.verifyPurchase(mSignatureBase64, data.get(i), signatures.get(i))) {
				return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for an owned purchase.");
			}
			final Purchase purchase = new Purchase(data.get(i), signatures.get(i));
			// Keyed by sku, so a later purchase of the same sku replaces the earlier one while
			// keeping its place in the order.
			inventory.mPurchaseMap.put(purchase.getSku(), purchase);
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	private IabResult querySkuDetails(Inventory inventory, List<String> moreSkus) throws RemoteException, JSONException {
		// Starts from the owned skus, then adds moreSkus in order, skipping duplicates. For
		// example, owned [a] with moreSkus [b, a] gives [a, b].
		final ArrayList<String> skus = new ArrayList<String>(inventory.mPurchaseMap.keySet());
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				if (!skus.contains(sku)) {
					skus.add(sku);
				}
			}
		}
		final Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		final Bundle details = mService.getSkuDetails(query);
		final int response = details.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error querying item details (response " + response + ").");
		}
		// A details entry without productId throws JSONException, which queryInventory reports as
		// a bad response.
		for (String json : details.getStringArrayList("DETAILS_LIST")) {
			final SkuDetails d = new SkuDetails(json);
			inventory.mSkuMap.put(d.getSku(), d);
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Asks the store for sku's buy intent, keeps it, and starts IABActivity from act, whose onCreate calls
	 * startPurchaseIntent. The listener gets the result from handleActivityResult, or at once when the
	 * store refuses.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		// Throws if the helper is not set up or is busy. From here the operation stays flagged
		// until the listener calls flagEndAsync, on the failure paths below as well.
		flagStartAsync("launchPurchaseFlow");
		// Set before the store is asked, because the failure paths below call finishPurchase
		// straight away.
		mPurchaseListener = listener;
		try {
			final Bundle buy = mService.getBuyIntent(sku);
			final int response = buy.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				finishPurchase(new IabResult(response, "Unable to buy " + sku + " (response " + response + ")."), null);
				return;
			}
			mBuyIntent = buy.getParcelable("BUY_INTENT");
			// Stored only after the store agrees; until then mRequestCode is still -1, and
			// handleActivityResult ignores every result.
			mRequestCode = requestCode;
			// The flow continues in IABActivity; this method returns before any purchase happens.
			act.startActivity(new Intent(act, IABActivity.class));
		} catch (RemoteException e) {
			finishPurchase(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while launching the purchase flow."), null);
		}
	}

	/** Starts the kept buy intent from a for result under the flow's request code. */
	public void startPurchaseIntent(Activity a) {
		try {
			// The answer comes back to a's onActivityResult under mRequestCode, and must be passed
			// to handleActivityResult to finish the flow.
			a.startIntentSenderForResult(mBuyIntent.getIntentSender(), mRequestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Closes the activity that was waiting for a result, because no result will come.
			a.finish();
			finishPurchase(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send the purchase intent."), null);
		}
	}

	/**
	 * False for a result that is not the purchase flow's. Otherwise reads the store's answer: the store's
	 * response code when it gave a failing one, else cancelled, bad answer, refused signature, or the
	 * purchase, which IAB keeps through setPurchasedItem; then calls the listener.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRequestCode == -1 || requestCode != mRequestCode) {
			return false;
		}
		logDebug("Purchase result " + resultCode + ": " + data);
		// A missing intent or missing extra counts as 0, so the result code and the data decide.
		// For example, no data with RESULT_OK reaches the bad-answer branch, because json is null.
		final int response = data == null ? BILLING_RESPONSE_RESULT_OK : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		final String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		final String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
		// Order matters: a store error wins over the result code, and a cancel is separated from
		// other non-OK results before the data is checked.
		if (response != BILLING_RESPONSE_RESULT_OK) {
			finishPurchase(new IabResult(response, "Purchase failed (response " + response + ")."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			finishPurchase(new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled."), null);
		} else if (resultCode != Activity.RESULT_OK || json == null || signature == null) {
			finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase answer from the store."), null);
		} else if (!Security.verifyPurchase(mSignatureBase64, json, signature)) {
			finishPurchase(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for the purchase."), null);
		} else {
			try {
				final Purchase purchase = new Purchase(json, signature);
				// IAB gets the purchase before the listener runs.
				Application.getInstance().getIAB().setPurchasedItem(purchase);
				finishPurchase(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
			} catch (JSONException e) {
				finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase JSON from the store."), null);
			}
		}
		// True whenever the request code matched the flow's, whatever the outcome.
		return true;
	}

	private void finishPurchase(IabResult result, Purchase purchase) {
		// Clears the flow so that a repeated result for the same code is ignored. mAsyncOperation
		// stays set for the listener to clear.
		mRequestCode = -1;
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
	}

	/** Off the main thread, consumes that purchase token at the store. */
	public void consumeAsyncImmediately(final String productID, final String token, final OnConsumeImmediatelyFinishedListener listener) {
		flagStartAsync("consume");
		new Thread(new Runnable() {
			public void run() {
				// Blocking store call, made on this thread; the listener gets the result through
				// endAsync.
				final IabResult result = consume(productID, token);
				endAsync(new Runnable() {
					public void run() {
						listener.onConsumeFinished(productID, result);
					}
				});
			}
		}).start();
	}

	private IabResult consume(String productID, String token) {
		try {
			// Only the token is sent to the store; productID is used only for the messages and the
			// listener.
			final int response = mService.consumePurchase(token);
			return new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
					? "Consumed " + productID + "." : "Error consuming " + productID + " (response " + response + ").");
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while consuming " + productID + ".");
		}
	}

	/**
	 * synchronized, so two threads cannot both pass the busy check and start together.
	 */
	private synchronized void flagStartAsync(String operation) {
		if (mService == null) {
			throw new IllegalStateException("IAB helper is not set up: can't start " + operation + ".");
		}
		if (mAsyncOperation != null) {
			throw new IllegalStateException("Can't start " + operation + ": " + mAsyncOperation + " is in progress.");
		}
		mAsyncOperation = operation;
	}

	/** Ends the asynchronous operation in progress, so that another may start. */
	public synchronized void flagEndAsync() {
		mAsyncOperation = null;
	}

	/** On the main thread, ends the operation and calls its listener. */
	private void endAsync(final Runnable listenerCall) {
		mHandler.post(new Runnable() {
			public void run() {
				// Cleared before the listener runs, so the listener can start the next operation
				// straight away.
				flagEndAsync();
				listenerCall.run();
			}
		});
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d("IabHelper", msg);
		}
	}
}
