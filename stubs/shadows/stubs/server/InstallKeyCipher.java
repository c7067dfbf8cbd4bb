// A stand-in for the server side of the app's credential encryption: reads what the app sealed with the comment engine stand-in's key.
package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import stubs.CommentEngine;

/**
 * With encrypted=1 the app seals credentials with CollabUtil.encryptRsa, whose key comes from the
 * comment engine (CommentModifyBridge.getKey). Under the stand-ins that is the key pair that
 * stubs.CommentEngine made for this install, never the real library's, so the local server can
 * open what the app sends with that pair's private half, and seal the names it answers so that the
 * app's decryptBodyData (public half) reads them back. The local server holds one from its start.
 */
public final class InstallKeyCipher {
    /** The private half of the running install's key pair (read at each use: every test has its own install). */
    private static Key privateKey() throws Exception {
        BigInteger modulus = new BigInteger(CommentEngine.rsaModulus());
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePrivate(new RSAPrivateKeySpec(modulus, new BigInteger(CommentEngine.rsaPrivateExponent())));
    }

    public String open(String sealed) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public String seal(String plain) {
        try {
            // The app opens answers with the public half, so the server seals with the private one.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey());
            return Base64.getEncoder().withoutPadding().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
