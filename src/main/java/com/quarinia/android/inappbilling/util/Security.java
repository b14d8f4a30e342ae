/*
 * Verifies a purchase signature: empty inputs are rejected at once. Otherwise the Base64 key is
 * decoded into an RSA public key, and the data's UTF-8 bytes are checked with SHA1withRSA against
 * the decoded signature. Any decode or crypto error becomes false instead of escaping, so callers
 * get only a yes or no.
 */
package com.quarinia.android.inappbilling.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signature of purchase data against the app's public key.
 */
public class Security {
	/**
	 * True only when signature (Base64) is a valid SHA1withRSA signature of signedData under
	 * base64PublicKey (a Base64 X.509 RSA public key); false for an empty, malformed or wrong one.
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		if (TextUtils.isEmpty(base64PublicKey) || signedData == null || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			final Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The UTF-8 bytes must match, byte for byte, the text the signature was made over.
			verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// A malformed key or signature: Base64 throws IllegalArgumentException, the rest GeneralSecurityException.
			return false;
		}
	}
}
