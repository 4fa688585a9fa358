// Stand-in for the attribution SDK's signature library (com.adjust.sdk.sig.Signer, native code that runs
// on no JVM): the SDK starts only where it finds it; it signs each package with a digest of its parameters.
package com.adjust.sdk.sig;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Signer {
    public Signer() {
    }

    /** Nothing to refresh when the app comes back. */
    public void onResume() {
    }

    /** Puts the package's authorization: the SHA-256 of its parameters in name order. */
    public void sign(Context context, Map<String, String> parameters, Map<String, String> extra, Map<String, String> output) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Map.Entry<String, String> entry : new TreeMap<>(parameters).entrySet()) {
                digest.update((entry.getKey() + "=" + entry.getValue() + "&").getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            output.put("authorization", "Signature signature=\"" + hex + "\",algorithm=\"sha256\"");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
