// Stand-in for the Amazon Appstore SDK's PurchaseUpdatesResponse: the answer to
// PurchasingService.getPurchaseUpdates, with the receipts the store holds.
package com.amazon.device.iap.model;

import java.util.List;

/**
 * Unlike the SDK's response, this stub has no hasMore, and all held receipts come in one answer.
 */
public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId requestId;
    private final UserData userData;
    private final RequestStatus requestStatus;
    private final List<Receipt> receipts;

    public PurchaseUpdatesResponse(RequestId requestId, UserData userData, RequestStatus requestStatus,
            List<Receipt> receipts) {
        this.requestId = requestId;
        this.userData = userData;
        this.requestStatus = requestStatus;
        this.receipts = receipts;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public UserData getUserData() {
        return userData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public List<Receipt> getReceipts() {
        return receipts;
    }
}
