package pellevan.saykit.core

import java.net.InetAddress
import java.util.Locale
import kotlin.time.TimedValue
import kotlin.time.measureTimedValue
import pellevan.shared.util.isEmpty

// Resolves the host with the system DNS and checks the address against the blocked list.
internal class AdBlockDnsCheck(
    private val owner: AdBlockDetector,
    private val host: String
) {

    /**
     * `duration` is written into `details` only after timing ends, so it covers the log calls as
     * well as the lookup.
     */
    suspend fun run(): TimedValue<AdCheck> {
        val details = DetectionDetails.SystemDnsCheck()
        val timed = measureTimedValue {
            val mode = DnsMode.SystemDns
            runCatching {
                owner.dependencies.getLogger().logEvent("AdBlockDetector", "checkAdBlock", "Performing system dns request ($host)")
                val hostAddress: String? = InetAddress.getByName(host).hostAddress
                owner.dependencies.getLogger().logEvent("AdBlockDetector", "checkAdBlock", "System dns result: $hostAddress ($host)")
                details.resultIp = hostAddress
                // An empty or blank address counts as blocked; a missing one does not.
                val detected = if (hostAddress != null) {
                    if (!hostAddress.isEmpty() && !hostAddress.isBlank()) {
                        // The address is normalized with `Locale.US` so locale-specific case
                        // rules, such as Turkish dotted i, cannot change the match against
                        // `blockedAddresses`.
                        owner.blockedAddresses.contains(hostAddress.trim().lowercase(Locale.US))
                    } else {
                        true
                    }
                } else {
                    false
                }
                AdCheck(mode, detected, details)
            }.getOrElse { failure ->
                owner.dependencies.getLogger().logError("AdBlockDetector", "checkAdBlock", "System dns request failed ($host)", failure)
                owner.dependencies.getAdBlockReporter().report(DnsMode.SystemDns, failure)
                details.error = failure.javaClass.simpleName
                AdCheck(mode, false, details)
            }
        }
        details.durationMs = timed.duration.inWholeMilliseconds
        return timed
    }
}
