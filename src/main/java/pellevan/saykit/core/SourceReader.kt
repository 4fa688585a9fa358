package pellevan.saykit.core

import okio.Source
import okio.Buffer
import pellevan.shared.util.checkIsActive

/**
 * Reads all remaining bytes from this source into a [ByteArray], closing the source.
 */
suspend fun Source.readAll(): ByteArray {
  val buffer = Buffer()
  use { source ->
    buffer.use { sink ->
      do {
        // Checked before every 8 KiB read, so cancelling the coroutine stops a long read between
        // chunks.
        checkIsActive()
      } while (source.read(sink, 8L * 1024L) > 0L)
    }
  }
  return buffer.readByteArray()
}

/**
 * Reads all remaining bytes from this source and decodes them as UTF-8.
 */
suspend fun Source.readAllString(): String {
  return String(readAll(), Charsets.UTF_8)
}

/**
 * The readers above as members, for callers that name the reader (SourceReader.readAllString(source)).
 */
object SourceReader {
  suspend fun readAll(source: Source): ByteArray = source.readAll()

  suspend fun readAllString(source: Source): String = source.readAllString()
}
