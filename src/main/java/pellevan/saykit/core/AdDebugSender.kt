package pellevan.saykit.core

/**
 * Sends what the full-screen ads do to the SDK's debug log: each shown ad with its format.
 */
internal class AdDebugSender(private val logger: Logger) {
    fun send(adFormat: AdFormat, adInfo: AdInfo) {
        logger.logDebug("[AdDebugSender][send] format=${adFormat.key}, adInfo=$adInfo")
    }
}
