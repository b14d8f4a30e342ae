/*
 * Starts billing and sends product, purchase and restore requests through PurchasingService. Each
 * call only issues an asynchronous request; the answers reach IABAmazonPurchasingListener, which
 * reports them as "iabEventHandler" events. initialize must run before getProducts, because it
 * registers that listener and fills the SKU set.
 */
package com.quarinia.amazon.inappbilling;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.quarinia.android.Application;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IABAmazon {

    private Set<String> _skuList;

    public void initialize(List<String> skuList) {
        // Copying the list into a HashSet drops duplicate SKUs before they are sent with
        // getProducts.
        _skuList = new HashSet<String>(skuList);
        PurchasingService.registerListener(Application.getInstance().currentActivity.getApplicationContext(),
                new IABAmazonPurchasingListener());

        PurchasingService.getUserData();
        
        Application.LOG("initialize success");
        Application.getInstance().dispatchEvent("iabEventHandler", "INITIALIZE_COMPLETE", "");
    }

    public void getProducts() {
        PurchasingService.getProductData(_skuList);
    }

    public void purchase(String productId) {
        final RequestId requestId = PurchasingService.purchase(productId);
        Application.LOG("purchase: requestId (" + requestId + ")");
    }

    public void restore() {
        Application.LOG("restore load");
        // Passing true asks for the full purchase history rather than only the updates since the
        // last call.
        PurchasingService.getPurchaseUpdates(true);
    }
}
