package pellevan.saykit.core

import java.io.Closeable

class ReadStringLambda(private val owner: WebShopApi, private val source: kf.y_2, private val path: String) {
    suspend fun run(): String {
        val stream = owner.environment.getStorage().openStream(source, null, path) as Closeable
        // use closes the stream even when reading throws.
        return stream.use { (it as Cf.g_2).l0() }
    }
}
