/*
 * Verifies purchase data with RSA: generatePublicKey turns Base64 X.509 text into a key, and
 * verifySignature checks a Base64 signature of the data against that key. Malformed input makes
 * the key step throw IOException, while the verify step returns false. A missing algorithm is the
 * only error that escapes unchecked.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA check of a purchase's signature. The segments hold the encrypted public key, which is not
 * in this tree; left empty, BillingManager builds no key from them and rejects every purchase.
 */
public final class PurchaseSecurity {
    public static final byte[] markerBytes = new byte[0];
    public static final byte[] firstSegment = new byte[0];
    public static final byte[] secondSegment = new byte[0];
    public static final byte[] thirdSegment = new byte[0];
    public static final byte[] fourthSegment = new byte[0];
    public static final byte[] fifthSegment = new byte[0];
    public static final byte[] sixthSegment = new byte[0];
    public static final byte[] seventhSegment = new byte[0];
    public static final byte[] reversedSegment = new byte[0];

    private PurchaseSecurity() {
    }

    /**
     * An X.509 RSA public key from its Base64 text. A malformed key throws IOException.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) throws IOException {
        try {
            // Bad Base64 throws IllegalArgumentException, which is caught below.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form of the key.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide an RSA KeyFactory, so this branch is rethrown unchecked
            // instead of declared.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            // Bad Base64 and a bad key structure both come out as one IOException, so callers
            // handle a single failure type.
            throw new IOException("Invalid public key: " + e);
        }
    }

    /**
     * True only when signature (Base64) is a SHA1withRSA signature of signedData by publicKey.
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) throws IOException {
        byte[] signatureBytes;
        try {
            // A signature that cannot be decoded gives false rather than an error.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // getBytes uses the platform's default charset, which is UTF-8 on Android.
            verifier.update(signedData.getBytes());
            // A mismatch returns false; a malformed signature throws SignatureException, which
            // also ends as false below.
            return verifier.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // A key the RSA verifier cannot use is treated like a mismatch instead of being passed
            // up.
            return false;
        }
    }
}
