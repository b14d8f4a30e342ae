// Stand-in for the Amazon Appstore SDK's UserDataResponse: the answer to PurchasingService.getUserData.
package com.amazon.device.iap.model;

public final class UserDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final UserData userData;
    private final RequestStatus requestStatus;

    public UserDataResponse(UserData userData, RequestStatus requestStatus) {
        this.userData = userData;
        this.requestStatus = requestStatus;
    }

    public UserData getUserData() {
        return userData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }
}
