package timing

/**
 * Timeouts in milliseconds, for callers that keep a timeout as a plain number (AppInfoReporter).
 */
object Timeouts {
    /** The SDK's default wait: the same 15 s as pellevan.saykit.core.Timeouts.DEFAULT_TIMEOUT. */
    const val DEFAULT_MS = 15_000L
}
