/*
 * Holds the saved state of a suspended SourceReader.readAll call: its label, two closeable
 * streams, a source, a buffer with offset and length. A resume can then pick up where the call
 * stopped.
 */
package pellevan.saykit.core

import java.io.Closeable
import kotlin.coroutines.Continuation
import okio.Buffer
import okio.Source

internal class CloseableContinuation(
    val completion: Continuation<*>?,
) {
    var label = 0

    var result: Any? = null

    var firstStream: Closeable? = null

    var secondStream: Closeable? = null

    var reader: Source? = null

    var input: Any? = null

    var cursor: Any? = null

    var buffer: Buffer? = null

    var offset: Int = 0

    var length: Int = 0

    var state: Any? = null

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        // Re-enters readAll with this object, whose label and saved fields mark the point to
        // resume from.
        return SourceReader.readAll(null, this)
    }
}
