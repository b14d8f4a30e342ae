/*
 * Pairs a response code with a message. Success means exactly code 0, so every other code, from
 * the store or the helper, counts as a failure.
 */
package com.quarinia.android.inappbilling.util;

/**
 * Outcome of an IabHelper operation: the store's billing response code (0 is success), or a negative
 * code of the helper's own for its own failures, with a message.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// For example, code 0 with "Setup successful." prints IabResult: Setup successful.
		// (response 0).
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
