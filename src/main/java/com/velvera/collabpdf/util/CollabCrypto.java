/*
 * Makes a signature for collaboration data by encrypting the MD5 hash of the data with an RSA
 * public key built from a given modulus.
 */
package com.velvera.collabpdf.util;

import android.util.Base64;
import android.util.Log;

import androidx.camera.core.processing.util.CommonUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public final class CollabCrypto {
    private static final String TAG = "CollabCrypto";

    private CollabCrypto() {
    }

    // ====================================================================================================
    // signature auth
    // ====================================================================================================

    public static String signCollaboration(String data, String key) {
        // Null or empty data or key gives null, as does any failure below, so callers must check
        // for null.
        if (key == null || key.isEmpty() || data == null || data.isEmpty()) {
            Log.e(TAG, "signCollaboration:  invalid param!");
            return null;
        }

        try {
            // The key is the modulus as a decimal digit string; any other text throws and the
            // method returns null. The public exponent is fixed at 65537.
            BigInteger modulus = new BigInteger(key);
            BigInteger exponent = new BigInteger("65537");

            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

            MessageDigest md = MessageDigest.getInstance("MD5");
            // The 16-byte MD5 digest of the UTF-8 bytes is encrypted, not the data itself.
            byte[] dataHash = md.digest(data.getBytes(StandardCharsets.UTF_8));

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 encryption adds random padding, so the same input gives a different
            // result on each call.
            byte[] encryptedData = cipher.doFinal(dataHash);

            // NO_WRAP keeps the Base64 text on a single line.
            String base64EncodedData = Base64.encodeToString(encryptedData, Base64.NO_WRAP);

            return base64EncodedData;
        } catch (Exception e) {
            CommonUtils.logError("signCollaboration: ", e, TAG);
            return null;
        }
    }
}
