// Stand-in for Google Play's in-app billing service interface (com.android.vending.billing.IInAppBillingService)
// and its Stub, with only the calls IabHelper makes. A Stub bound in the same process is its own interface.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * In-app items only. Bundles answer RESPONSE_CODE (0 ok, 1 user cancelled, 3 billing unavailable,
 * 4 item unavailable, 5 developer error, 6 error, 7 already owned, 8 not owned) and their data.
 */
public interface IInAppBillingService extends IInterface {
	/** 0 when in-app billing is supported. */
	int isBillingSupported() throws RemoteException;

	/** For the skus in ITEM_ID_LIST, DETAILS_LIST: each known item's details JSON. */
	Bundle getSkuDetails(Bundle skus) throws RemoteException;

	/** BUY_INTENT: a PendingIntent for the purchase screen of sku. */
	Bundle getBuyIntent(String sku) throws RemoteException;

	/** INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST: the owned purchases' JSON and signatures. */
	Bundle getPurchases() throws RemoteException;

	/** Consumes the purchase of that token: 0, or 8 when no owned purchase has it. */
	int consumePurchase(String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind binder, or null when binder is null or no billing service. */
		public static IInAppBillingService asInterface(IBinder binder) {
			final IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			// A binder from another process gives null here, where an AIDL-generated Stub would
			// wrap it in a proxy for remote calls.
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
