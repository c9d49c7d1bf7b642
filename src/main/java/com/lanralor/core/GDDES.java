package com.lanralor.core;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over Base64 text, as the keys in GoodParam.properties are stored.
 */
public class GDDES {
	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("utf-8"))));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "utf-8");
	}
}
