/*
 * Runs the sk_gusar setup through a RetryingReporter. When remote config is enabled, it sends an
 * encoded key with retries, reports the result and clears pendingSetup. When config is disabled,
 * or when any step throws, it sends an sk_exception event instead.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException

internal class GusarSetupCoroutine(private val reporter: RetryingReporter) {
    suspend operator fun invoke() {
        val remoteConfig = reporter.delegate.getRemoteConfig()
        if (!remoteConfig.isEnabled) {
            reporter.delegate.getNetworkClient().sendException("sk_exception", message = "sk_gusar is not configured")
            return
        }
        try {
            val key = reporter.encodeKey()
            val result = reporter.sendWithRetry(key)
            reporter.reportError(result.token, key, result.error, result.attempts)
            // This is reached only if reporting did not throw, so a failure leaves pendingSetup as
            // it was.
            reporter.delegate.getRemoteConfig().pendingSetup = null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            reporter.delegate.getConfigStore().logError("Debug9", "init", "sk_gusar failed", e)
            reporter.delegate.getNetworkClient().sendException("sk_exception", message = "sk_gusar failed", details = e.message)
        }
    }
}
