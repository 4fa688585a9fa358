/*
 * Writes each received loader event to the loader delegate's debug log, prefixed with a fixed tag.
 */
package pellevan.saykit.core

internal class MaxBannerEventLogger(
    private val loader: MaxBannerNativeLoader2
) : suspend (LoaderEvent) -> Unit {

    override suspend operator fun invoke(event: LoaderEvent) {
        loader.delegate.logger.logDebug("[MaxBannerNativeLoader][event] $event")
    }
}
