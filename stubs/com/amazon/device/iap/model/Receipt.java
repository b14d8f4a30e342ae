// Stand-in for the Amazon Appstore SDK's Receipt: the store's record of one successful purchase.
package com.amazon.device.iap.model;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public final class Receipt {
    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final Date purchaseDate;

    public Receipt(String receiptId, String sku, ProductType productType, Date purchaseDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.purchaseDate = purchaseDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public JSONObject toJSON() {
        return new JSONObject(Map.of("receiptId", receiptId, "sku", sku,
                "productType", productType.toString(), "purchaseDate", purchaseDate.toString()));
    }
}
