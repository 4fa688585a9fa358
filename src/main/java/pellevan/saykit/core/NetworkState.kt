package pellevan.saykit.core

import okhttp3.HttpUrl

/**
 * Posts to the backend and keeps track of network failures.
 */
interface NetworkState {
    /**
     * Posts json and returns the answer's body; a failed status or no answer throws
     * NetworkError.
     */
    suspend fun fetchPost(url: HttpUrl, json: String): String?

    fun reportException(throwable: Throwable)
}
