package pellevan.saypromo.common

/**
 * Set from each ad response; while it is on, the debug events of the load and show steps are sent.
 */
interface DebugFlag {
    var debug: Boolean
}

internal fun DebugFlag(): DebugFlag = object : DebugFlag {
    // Several loads may write it from the work threads.
    @Volatile
    override var debug: Boolean = false
}
