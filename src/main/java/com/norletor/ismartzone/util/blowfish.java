package com.norletor.ismartzone.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the fields sent to the gateway with the key stored at activation.
 */
public class blowfish {

	/**
	 * Blowfish (ECB, PKCS5 padding) of the UTF-8 text, in Base64. Without a usable key, such as
	 * the "" read when the key file is missing, it gives "", which the gateway refuses.
	 */
	public static String enkripsi(String text, String key) {
		try {
			// Every failure, from cipher lookup, key setup or encryption, ends in the same empty
			// result.
			Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "Blowfish"));
			// NO_WRAP keeps the Base64 on one line; the default flags insert line breaks.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
