package pellevan.shared.manager

import Cf.e_2
import pellevan.common.annotations.InternalApi

@InternalApi
interface Base64Manager {
    suspend fun encode(text: String): String
    /**
     * Encodes an e_2 value rather than text; the result is a String.
     */
    suspend fun encode(data: e_2): String
    suspend fun decode(text: String): String
}
