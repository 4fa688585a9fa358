/*
 * Runs a DnsQuery under a timeout equal to its delay. If the query has not finished within
 * delayMillis, withTimeout cancels it and throws TimeoutCancellationException.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withTimeout

internal class DelayedAction2(
    private val delayMillis: Long,
    private val resolver: DnsResolver,
    private val placement: String,
    private val adType: String
) {
    suspend operator fun invoke(): Any? {
        return withTimeout(delayMillis) {
            DnsQuery(
                delayMillis,
                resolver,
                placement,
                adType
            ).invoke()
        }
    }
}
