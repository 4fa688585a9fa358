package pellevan.saypromo.manager

import okhttp3.HttpUrl
import okio.BufferedSource
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.platform.NetworkClient
import pellevan.shared.util.throwIfCancel

/**
 * Fetches a URL's body in the form the caller needs. A body that breaks off while it is read is
 * reported as SayPromoThrowable.IoServer; failures of the request itself come from NetworkClient.
 */
interface DownloadManager {
    interface Dependencies {
        val networkClient: NetworkClient
    }

    suspend fun string(url: HttpUrl): String
    suspend fun bytes(url: HttpUrl): ByteArray

    /**
     * The open body; the caller reads and closes it.
     */
    suspend fun source(url: HttpUrl): BufferedSource

    /**
     * Only the request counts; the body is discarded.
     */
    suspend fun empty(url: HttpUrl)
}

internal fun DownloadManager(dependencies: DownloadManager.Dependencies): DownloadManager =
    object : DownloadManager, DownloadManager.Dependencies by dependencies {
        private suspend fun <T> read(url: HttpUrl, block: (BufferedSource) -> T): T {
            val source = networkClient.load(url)
            return try {
                source.use(block)
            } catch (t: Throwable) {
                t.throwIfCancel()
                throw SayPromoThrowable.IoServer()
            }
        }

        override suspend fun string(url: HttpUrl): String = read(url) { it.readUtf8() }

        override suspend fun bytes(url: HttpUrl): ByteArray = read(url) { it.readByteArray() }

        override suspend fun source(url: HttpUrl): BufferedSource = networkClient.load(url)

        override suspend fun empty(url: HttpUrl) = read(url) { }
    }
