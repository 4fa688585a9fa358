/*
 * Encrypts analytics text into a self-describing byte packet and reverses it, and also offers
 * SHA-256 hex hashing and a fixed encoded tag. encrypt builds the packet with a fresh IV from the
 * shared SecureRandom and the key from deriveKey. decrypt parses the same layout and checks the
 * MD5 of the recovered plaintext. Both methods log and report any failure through the host's
 * logger and error reporter, then return null. The class also acts as a CipherHost by forwarding
 * both getters to the host it wraps.
 */
package pellevan.saykit.core;

import android.util.Base64;

import kotlin.text.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;


public final class AnalyticsCipher implements EventCipher, CipherHost {
    public final CipherHost host;
    /**
     * One SecureRandom per instance supplies a new 12-byte IV for every encrypt call, because GCM
     * needs a distinct IV for each message under the same key.
     */
    public final SecureRandom random = new SecureRandom();


    public final String getEndpointTag() {
        // The tag depends only on this fixed string and the flag value, so every call returns the
        // same result.
        byte[] bytes = "sayendpoint_SayKitEvents".getBytes(Charsets.UTF_8);
        return Base64.encodeToString(bytes, 11);
    }

    public AnalyticsCipher(CipherHost host) {
        this.host = host;
    }

    public final String sha256Hex(String text) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            // Joins the 32 digest bytes with no separator and no length limit, each turned into
            // two lowercase hex digits by toHex, so the result is always 64 characters long.
            return ArraysKt.joinToString(sha256.digest(bytes), "", "", "", -1, "...",
                    value -> toHex(((Byte) value).byteValue()));
        } catch (Throwable undeclared) {
            // Any failure, such as a missing SHA-256 provider, leaves the method unchecked and
            // unwrapped.
            throw sneakyThrow(undeclared);
        }
    }

    public final byte[] encrypt(String text) {
        try {
            // The IV size is written into the header as an int; decrypt reads it back and accepts
            // only lengths from 12 to 15.
            byte[] iv = new byte[12];
            this.random.nextBytes(iv);
            SecretKeySpec keySpec = deriveKey();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            cipher.init(1, keySpec, spec);
            Charset utf8 = Charsets.UTF_8;
            byte[] bytes = text.getBytes(utf8);
            // Layout: MD5 of the body (16) | IV length (4) | IV (12) | ciphertext
            byte[] result = new byte[cipher.getOutputSize(bytes.length) + 32];
            // The 32 extra bytes are the header: 16 for the MD5, 4 for the int and 12 for the IV.
            // For the text "abc" (3 bytes), getOutputSize returns 3 plus the 16-byte tag, 19, so
            // the array is 51 bytes.
            ByteBuffer buffer = ByteBuffer.wrap(result);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The digest covers the plaintext, not the ciphertext, so decrypt can compare it only
            // after decryption succeeds.
            md5.update(bytes);
            byte[] digest = md5.digest();
            buffer.put(digest);
            buffer.putInt(12);
            buffer.put(iv);
            // Ciphertext and tag are written directly into result at the buffer's position, 32,
            // which is right after the header, so no extra copy is made.
            cipher.doFinal(bytes, 0, bytes.length, result, buffer.position());
            return result;
        } catch (Exception e) {
            // Any exception is logged and reported here and the method returns null, so callers
            // must handle a null packet.
            Logger logger = this.host.getLogger();
            String message = "[AnalyticsCipher][cipher] body=" + text;
            ((AndroidLogger) logger).logException(message, e);
            ErrorReporter errorReporter = this.host.getErrorReporter();
            ErrorReporter reporter = errorReporter;
            reporter.log("[AnalyticsCipher][cipher]");
            reporter.reportException(e);
            return null;
        }
    }

    // The AES key is the byte-wise XOR of two embedded halves.
    public static SecretKeySpec deriveKey() {
        Charset utf8 = Charsets.UTF_8;
        byte[] key = "\"E#&@p,<,u+eE(]r(:(c`&h[88Z'u$4;".getBytes(utf8);
        byte[] keyPartBytes = "p'N[)sy3Vh9h4K(VazA7_w#BmA?e!D4j".getBytes(utf8);
        // zip stops at the shorter array; both strings are 32 bytes, so the XOR produces a 32-byte
        // AES key.
        Iterable pairs = ArraysKt.zip(key, keyPartBytes);
        ArrayList destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pairs, 10));
        for (Pair pair : (Iterable<Pair>) pairs) {
            byte keyByte = ((Number) pair.component1()).byteValue();
            byte keyPartByte = ((Number) pair.component2()).byteValue();
            destination.add(Byte.valueOf((byte) (keyPartByte ^ keyByte)));
        }
        byte[] resultKey = CollectionsKt.toByteArray(destination);
        return new SecretKeySpec(resultKey, "AES");
    }

    public final String decrypt(byte[] data) {
        try {
            // Fields are read in the order encrypt wrote them: the 16-byte digest, the IV length,
            // the IV, and then everything left as ciphertext with its tag.
            ByteBuffer buffer = ByteBuffer.wrap(data);
            byte[] digest = new byte[16];
            // Input shorter than 20 bytes underflows here or at getInt; the catch below turns that
            // into null.
            buffer.get(digest);
            int ivLength = buffer.getInt();
            // A negative, huge or otherwise out-of-range length from corrupt input throws before
            // any array is allocated, and the method ends with null.
            if (12 <= ivLength && ivLength < 16) {
                byte[] iv = new byte[ivLength];
                buffer.get(iv);
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                SecretKeySpec keySpec = deriveKey();
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                GCMParameterSpec spec = new GCMParameterSpec(128, iv);
                cipher.init(2, keySpec, spec);
                // doFinal verifies the GCM tag, so a wrong key, a wrong IV or altered bytes throw
                // here.
                byte[] decryptedBody = cipher.doFinal(bytes);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(decryptedBody);
                byte[] currentDigest = md5.digest();
                // This is a second check against the header digest; a mismatch throws and the
                // caller gets null.
                if (!Arrays.equals(digest, currentDigest)) {
                    throw new IllegalStateException("Body digests should be equal".toString());
                }
                return new String(decryptedBody, Charsets.UTF_8);
            }
            throw new IllegalArgumentException("Invalid IV length".toString());
        } catch (Exception e) {
            Logger logger = this.host.getLogger();
            String message = "[AnalyticsCipher][decipher]";
            ((AndroidLogger) logger).logException(message, e);
            ErrorReporter errorReporter = this.host.getErrorReporter();
            ErrorReporter reporter = errorReporter;
            reporter.log(message);
            reporter.reportException(e);
            return null;
        }
    }

    /**
     * Formatter treats a negative Byte as unsigned for %02x, so -1 gives ff and 10 gives 0a.
     */
    public static final CharSequence toHex(byte value) {
        Object[] objArr = {Byte.valueOf(value)};
        return String.format("%02x", Arrays.copyOf(objArr, objArr.length));
    }



    /**
     * Forwards to the wrapped host, so code that receives this object as a CipherHost reaches the
     * same error reporter and logger.
     */
    @Override
    public ErrorReporter getErrorReporter() {
        return this.host.getErrorReporter();
    }

    @Override
    public Logger getLogger() {
        return this.host.getLogger();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
