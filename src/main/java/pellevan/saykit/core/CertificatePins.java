/*
 * Applies a fixed set of SHA-256 public-key pins to a Cronet engine builder. withPins turns each
 * pin string into raw hash bytes, gathers them into one set, registers that set for every host in
 * the list with the given expiration date, and returns the same builder. PINS and addPins expose
 * the same array and method under second names.
 */
package pellevan.saykit.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import okio.ByteString;

import org.chromium.net.CronetEngine;

public abstract class CertificatePins {
    public static final String[] PIN_HASHES = {
            "sha256/PR/Hkwkwa+0j1T4YaxEWzgapJA/dpSbrxKn6rULkAH8=",
            "sha256/H6NRX31bVs25CY5DNDkaEZHJ4RRegBXPqc4ypMsMuRU=",
            "sha256/cejW/7chlgmGZReMwFhmqmnOXk3fOiVjBSfG120A7wM=",
            "sha256/jl35G9CrZvNgohwTRZ/IyfSf/OgBjIWG+U4pxEMGOF8=",
            "sha256/Jn2scTgyZTpwMT81gWZB5tYG9zKurDifdHgshJRtjHU=",
            "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng="
    };

    public static final CronetEngine.Builder withPins(CronetEngine.Builder builder, List hosts, String[] pinHashes, Date expirationDate) {
        List publicKeyPinsList = new ArrayList();

        for (String pinHash : pinHashes) {
            // base64 part of the pin, without its "sha256/" prefix
            ByteString decoded = ByteString.Companion.decodeBase64(StringsKt.removePrefix(pinHash, "sha256/"));
            byte[] pinBytes;
            if (decoded != null) {
                pinBytes = decoded.toByteArray();
            } else {
                pinBytes = null;
            }
            // A pin whose base64 body fails to decode is skipped rather than failing the build, so
            // a malformed entry only shrinks the set.
            if (pinBytes != null) {
                publicKeyPinsList.add(pinBytes);
            }
        }

        Set publicKeyPins = CollectionsKt.toSet(publicKeyPinsList);

        for (Object host : hosts) {
            // The true argument makes Cronet apply the pins to subdomains of each host as well.
            builder.addPublicKeyPins((String) host, publicKeyPins, true, expirationDate);
        }

        return builder;
    }

    /** The pin set under the name CronetClientProvider reads. */
    public static final String[] PINS = PIN_HASHES;

    /** withPins under the name CronetClientProvider calls. */
    public static final CronetEngine.Builder addPins(CronetEngine.Builder builder, List hosts, String[] pinHashes, Date expirationDate) {
        return withPins(builder, hosts, pinHashes, expirationDate);
    }
}
