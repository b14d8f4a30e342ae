// Stand-in for the Amazon Appstore SDK's PurchasingService: a sandbox store that answers from its own state
// (signed-in user, catalog, receipts held), later on the main thread, through the registered listener.
// It answers unpaid: only a test's setPaid lets a purchase succeed.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PurchasingService {
    /**
     * Fixed at true in this stub. In the Appstore SDK it reports whether the app is running in
     * sandbox mode.
     */
    public static final boolean IS_SANDBOX_MODE = true;

    private static PurchasingListener listener;
    private static UserData user;
    private static final Map<String, Product> catalog = new HashMap<String, Product>();
    private static final Set<String> paid = new HashSet<String>();
    private static final Map<String, Receipt> held = new LinkedHashMap<String, Receipt>();
    private static int receiptCount;

    private PurchasingService() {
    }

    /** Host: signs a user in to the store (null userId signs out). */
    public static void setUser(String userId, String marketplace) {
        user = userId == null ? null : new UserData(userId, marketplace);
    }

    /** Host: puts a product in the store's catalog. */
    public static void addProduct(Product product) {
        catalog.put(product.getSku(), product);
    }

    /** Test only: the user has paid for sku, so its next purchase succeeds. */
    public static void setPaid(String sku) {
        paid.add(sku);
    }

    /** Test only: forgets the listener, user, catalog, payments and receipts. */
    public static void reset() {
        listener = null;
        user = null;
        catalog.clear();
        paid.clear();
        held.clear();
    }

    /**
     * The context is ignored in this stub; only the listener is kept.
     */
    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final UserDataResponse response = new UserDataResponse(user,
                user == null ? UserDataResponse.RequestStatus.FAILED : UserDataResponse.RequestStatus.SUCCESSFUL);
        answer(() -> listener.onUserDataResponse(response));
        return new RequestId();
    }

    public static RequestId getProductData(Set<String> skus) {
        final Map<String, Product> products = new HashMap<String, Product>();
        final Set<String> unavailable = new HashSet<String>();
        for (final String sku : skus) {
            if (catalog.containsKey(sku)) {
                products.put(sku, catalog.get(sku));
            } else {
                unavailable.add(sku);
            }
        }
        final ProductDataResponse response = new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
                products, unavailable);
        answer(() -> listener.onProductDataResponse(response));
        return new RequestId();
    }

    public static RequestId purchase(String sku) {
        final RequestId requestId = new RequestId();
        PurchaseResponse.RequestStatus status = PurchaseResponse.RequestStatus.SUCCESSFUL;
        Receipt receipt = null;
        if (!catalog.containsKey(sku)) {
            status = PurchaseResponse.RequestStatus.INVALID_SKU;
        } else if (held.containsKey(sku)) {
            status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
        } else if (!paid.contains(sku)) {
            status = PurchaseResponse.RequestStatus.FAILED;
        } else {
            receipt = new Receipt("receipt-" + ++receiptCount, sku, catalog.get(sku).getProductType(), new Date());
            held.put(sku, receipt);
        }
        final PurchaseResponse response = new PurchaseResponse(requestId, user, status, receipt);
        answer(() -> listener.onPurchaseResponse(response));
        return requestId;
    }

    /**
     * reset is ignored here, and every call returns all held receipts. In the SDK, false returns
     * only receipts since the last call.
     */
    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId();
        final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(requestId, user,
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, new ArrayList<Receipt>(held.values()));
        answer(() -> listener.onPurchaseUpdatesResponse(response));
        return requestId;
    }

    private static void answer(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
