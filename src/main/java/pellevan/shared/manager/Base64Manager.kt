package pellevan.shared.manager

import okio.Buffer
import pellevan.common.annotations.InternalApi

@InternalApi
interface Base64Manager {
    suspend fun encode(text: String): String
    /**
     * Encodes a Buffer value rather than text; the result is a String.
     */
    suspend fun encode(data: Buffer): String
    suspend fun decode(text: String): String
}
