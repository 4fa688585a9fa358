package pellevan.saykit.core

import Cf.N_2
import Cf.e_2
import pellevan.shared.util.checkIsActive

/**
 * Reads all remaining bytes from this source into a [ByteArray], closing the source.
 */
suspend fun N_2.readAll(): ByteArray {
  val buffer = e_2()
  use { source ->
    buffer.use { sink ->
      do {
        // Checked before every 8 KiB read, so cancelling the coroutine stops a long read between
        // chunks.
        checkIsActive()
      } while (source.read(sink, 8L * 1024L) > 0L)
    }
  }
  return buffer.X()
}

/**
 * Reads all remaining bytes from this source and decodes them as UTF-8.
 */
suspend fun N_2.readAllString(): String {
  return String(readAll(), Charsets.UTF_8)
}
