/*
 * Opens a stream from storage for the given URL and path and reads all of it as UTF-8 text.
 */
package pellevan.saykit.core

import java.io.Closeable
import okhttp3.HttpUrl
import okio.BufferedSource

internal class ReadStringLambda(private val owner: WebShopApi, private val source: HttpUrl, private val path: String) {
    suspend fun run(): String {
        val stream = owner.environment.getStorage().openStream(source, null, path) as Closeable
        // use closes the stream even if reading throws. The cast fails if storage returns
        // something that is not a BufferedSource.
        return stream.use { (it as BufferedSource).readUtf8() }
    }
}
