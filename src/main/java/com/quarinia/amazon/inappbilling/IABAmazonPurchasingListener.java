/*
 * Turns PurchasingService callbacks into events for the host application. Each response status
 * becomes a success or failed event name on "iabEventHandler", and each success payload is a JSON
 * string built from user data, product data or receipts. The listener keeps the user id and
 * marketplace from the last successful user-data response, while the other callbacks read the user
 * id from their own response. If building the JSON throws, the stack trace is printed and the
 * partly filled object is still dispatched.
 */
package com.quarinia.amazon.inappbilling;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.quarinia.android.Application;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IABAmazonPurchasingListener implements PurchasingListener {

    /**
     * Set once, in the constructor, to true when PurchasingService reports that it is not in
     * sandbox mode.
     */
    private boolean rvsProductionMode = false;
    /**
     * Stays null until a SUCCESSFUL user-data response arrives; only that branch assigns it and
     * currentMarketplace.
     */
    private String currentUserId = null;
    private String currentMarketplace = null;

    public IABAmazonPurchasingListener() {
        this.rvsProductionMode = !PurchasingService.IS_SANDBOX_MODE;
    }

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                currentUserId = response.getUserData().getUserId();
                currentMarketplace = response.getUserData().getMarketplace();
                Application.LOG("onUserData Success");

                // The payload looks like {"userId":"...","marketPlace":"..."}, and receivers must
                // match the key spelling "marketPlace" exactly.
                JSONObject nativeEventParams = new JSONObject();
                try {
                    nativeEventParams.put("userId", currentUserId);
                    nativeEventParams.put("marketPlace", currentMarketplace);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Application.getInstance().dispatchEvent("iabEventHandler", "GET_USER_SUCCESS", nativeEventParams.toString());
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Application.LOG("onUserData Fail");
                // FAILED and NOT_SUPPORTED send the same event name, with the status name (for
                // example "NOT_SUPPORTED") as the payload so that the receiver can tell them
                // apart. Any other status sends no event.
                Application.getInstance().dispatchEvent("iabEventHandler", "GET_USER_FAILED", status.toString());
                break;
            default:
                break;

        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Application.LOG("onProductDataResponse: RequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
                // Unavailable SKUs are only logged, so they are simply left out of the skuList
                // array rather than flagged in it.
                for (final String s : response.getUnavailableSkus()) {
                    Application.LOG("Unavailable SKU:" + s);
                }
                final JSONObject fullSkuData = new JSONObject();
                final JSONArray skuData = new JSONArray();

                final Map<String, Product> productData = response.getProductData();
                try {
                    // Each product becomes one entry with the keys sku, type, price, title and
                    // desc, in the map's iteration order. An empty map gives {"skuList":[]}.
                    for (final String key : productData.keySet()) {
                        final Product product = productData.get(key);
                        final JSONObject oneSkuData = new JSONObject();
                        oneSkuData.put("sku", product.getSku());
                        oneSkuData.put("type", product.getProductType());
                        oneSkuData.put("price", product.getPrice());
                        oneSkuData.put("title", product.getTitle());
                        oneSkuData.put("desc", product.getDescription());
                        skuData.put(oneSkuData);
                    }
                    // This put runs only after the loop finishes, so a JSONException inside the
                    // loop leaves fullSkuData empty and "{}" is dispatched as the success payload.
                    fullSkuData.put("skuList", skuData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Application.getInstance()
                        .dispatchEvent("iabEventHandler", "GET_PRODUCT_SUCCESS", fullSkuData.toString());
                break;
            case FAILED:
            case NOT_SUPPORTED:
                Application.LOG("ProductDataRequestStatus: FAILED");
                Application.getInstance()
                        .dispatchEvent("iabEventHandler", "GET_PRODUCT_FAILED", status.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        // The request id and user id are read here only for the log line below.
        final String requestId = purchaseResponse.getRequestId().toString();
        final String userId = purchaseResponse.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
        Application.LOG("onPurchaseResponse: requestId (" + requestId +
                ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");
        String errorMessage = "";
        switch (status) {
            case SUCCESSFUL:
                final Receipt receipt = purchaseResponse.getReceipt();
                Application.LOG("onPurchaseResponse: receipt json:" + receipt.toJSON());
                final JSONObject purchaseData = new JSONObject();
                try {
                    // The receipt id is exposed under the key "orderId", and the purchase date is
                    // sent as the text of Date.toString rather than as a number.
                    purchaseData.put("orderId", receipt.getReceiptId());
                    purchaseData.put("sku", receipt.getSku());
                    purchaseData.put("purchaseTime", receipt.getPurchaseDate().toString());
                    purchaseData.put("productType", receipt.getProductType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Application.getInstance()
                        .dispatchEvent("iabEventHandler", "PURCHASE_SUCCESS", purchaseData.toString());
                break;
            // Both statuses report the fixed text "FAILED" rather than the status name that the
            // other callbacks send.
            case FAILED:
            case NOT_SUPPORTED:
                Application.LOG("onPurchaseResponse: failed so remove purchase request from local storage");
                errorMessage = "FAILED";
                break;
            case INVALID_SKU:
                Application.LOG("onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                final Set<String> unavailableSkus = new HashSet<String>();

                errorMessage = "INVALID_SKU";
                break;
            // An already owned item is reported as PURCHASE_FAILED with "ALREADY_PURCHASED", which
            // leaves the receiver to decide whether to grant it.
            case ALREADY_PURCHASED:
                Application.LOG("onPurchaseResponse: already purchased, you should verify the entitlement purchase on your side and make sure the purchase was granted to customer");
                errorMessage = "ALREADY_PURCHASED";
                break;
            default:
                break;
        }

        // Only the FAILED, NOT_SUPPORTED, INVALID_SKU and ALREADY_PURCHASED branches assign
        // errorMessage, so SUCCESSFUL and any other status send no PURCHASE_FAILED event.
        if (errorMessage != "") {
            Application.getInstance()
                    .dispatchEvent("iabEventHandler", "PURCHASE_FAILED", errorMessage);
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        Application.LOG("onPurchaseUpdatesResponse: requestId (" + response.getRequestId() +
                ") purchaseUpdatesResponseStatus (" + response.getRequestStatus() +
                ") userId (" + response.getUserData().getUserId() + ")");

        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            // The payload looks like
            // {"restore":[{"orderId":...,"sku":...,"purchaseTime":...,"productType":...}],"userId":"..."},
            // and a response with no receipts gives an empty restore array.
            case SUCCESSFUL:
                final JSONObject fullPurchaseData = new JSONObject();
                final JSONArray purchaseData = new JSONArray();

                try {
                    for (final Receipt receipt : response.getReceipts()) {
                        final JSONObject oneSkuData = new JSONObject();
                        oneSkuData.put("orderId", receipt.getReceiptId());
                        oneSkuData.put("sku", receipt.getSku());
                        oneSkuData.put("purchaseTime", receipt.getPurchaseDate().toString());
                        oneSkuData.put("productType", receipt.getProductType());
                        purchaseData.put(oneSkuData);
                        Application.LOG("onProductDataResponse: success, receiptId : " + receipt.getReceiptId());
                    }
                    // Both keys are put after the loop, so a JSONException while building receipts
                    // leaves the payload "{}" with neither restore nor userId.
                    fullPurchaseData.put("restore", purchaseData);
                    // The user id is taken from this response, not from currentUserId.
                    fullPurchaseData.put("userId", response.getUserData().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Application.getInstance()
                        .dispatchEvent("iabEventHandler", "GET_RESTORE_SUCCESS", fullPurchaseData.toString());
                break;
            // The status name is the payload, the same as for user data and product data failures.
            case FAILED:
            case NOT_SUPPORTED:
                Application.LOG("onProductDataResponse: failed, should retry request");
                Application.getInstance()
                        .dispatchEvent("iabEventHandler", "GET_RESTORE_FAILED", status.toString());
                break;
            default:
                break;
        }
    }
}
