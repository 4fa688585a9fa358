package pellevan.saykit.core

import java.io.Closeable
import kotlin.coroutines.Continuation

internal class CloseableContinuation(
    val completion: Continuation<*>?,
) {
    var label = 0

    var result: Any? = null

    var firstStream: Closeable? = null

    var secondStream: Closeable? = null

    var reader: Cf.N_2? = null

    var input: Any? = null

    var cursor: Any? = null

    var buffer: Cf.e_2? = null

    var offset: Int = 0

    var length: Int = 0

    var state: Any? = null

    /**
     * Stores the resumed result and re-enters SourceReader.readAll with this frame; the held
     * streams, reader and buffer keep its state across suspensions.
     */
    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return SourceReader.readAll(null, this)
    }
}
