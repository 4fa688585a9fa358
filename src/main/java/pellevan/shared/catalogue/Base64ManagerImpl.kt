/*
 * Converts text to and from Base64 through okio, encoding strings as UTF-8 first.
 */
package pellevan.shared.catalogue

import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.encodeUtf8
import pellevan.shared.manager.Base64Manager
import pellevan.shared.util.checkIsActive

internal class Base64ManagerImpl : Base64Manager {
    override suspend fun encode(input: String): String {
        checkIsActive()

        return input.encodeUtf8().base64()
    }

    /**
     * Reads the buffer to its end, leaving it empty.
     */
    override suspend fun encode(data: Buffer): String {
        return data.readByteString().base64()
    }

    override suspend fun decode(input: String): String {
        checkIsActive()

        // Input that is not valid Base64 gives the empty ByteString's UTF-8 text.
        return input.decodeBase64()?.utf8() ?: ByteString.EMPTY.utf8()
    }
}
