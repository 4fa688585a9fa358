package pellevan.saykit.core

import okio.Source

/**
 * Reads a source to its end as UTF-8 text and closes it.
 */
internal object BufferedSourceReader {
    suspend fun read(source: Source): String = source.readAllString()
}
