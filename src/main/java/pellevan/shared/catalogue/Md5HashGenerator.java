/*
 * Hashes a string with MD5 over its UTF-8 bytes, returning 32 lowercase hex characters.
 */
package pellevan.shared.catalogue;

import pellevan.shared.common.Md5Generator;

public final class Md5HashGenerator implements Md5Generator {
    @Override
    public final String generate(String input) {
        return okio.ByteString.Companion.encodeUtf8(input).md5().hex();
    }
}
