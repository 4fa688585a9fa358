/*
 * Looks up one host name against the first DNS server from the provider and turns the reply into
 * an AdCheck whose isBot flag says whether the host looks blocked. A shared CustomDnsCheck object
 * is filled step by step with the server, rcode, answers, error and duration. It is attached to
 * whichever AdCheck comes back, so it keeps everything reached before a failure. Any failure other
 * than cancellation gives isBot false, and the result is wrapped with the elapsed time.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.shared.util.isEmpty
import pellevan.shared.util.throwIfCancel
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlin.time.TimedValue

internal class AdBlockDnsCheck2(
    private val detector: AdBlockDetector,
    private val hostName: String,
) {

    suspend operator fun invoke(scope: CoroutineScope): TimedValue<AdCheck> {
        val customDnsCheck = DetectionDetails.CustomDnsCheck()
        val mark = TimeSource.Monotonic.markNow()
        val resultWithDetails = kotlin.runCatching {
            val dnsServer = detector.dependencies.getDnsServersProvider().getDnsServers().firstOrNull()
            // An empty server list throws here, so the failure path below reports it and the check
            // returns isBot false.
            checkNotNull(dnsServer) { "Can't get dns server address ($hostName)" }
            customDnsCheck.dnsServer = dnsServer

            LogUtil.log(detector.dependencies.getLogger(), "AdBlockDetector", "checkAdBlock", "Sending dns request to $dnsServer ($hostName)")
            // The lookup is given a 60 second limit, and any exception it throws goes to the
            // failure path.
            val dnsResponse = detector.dependencies.getDnsClient().lookup(dnsServer, hostName, 60.seconds)
            LogUtil.log(detector.dependencies.getLogger(), "AdBlockDetector", "checkAdBlock", "Dns response: ($dnsResponse) ($hostName)")
            customDnsCheck.rcode = dnsResponse.code.value
            customDnsCheck.answers = dnsResponse.answers.map {
                DetectionDetails.CustomDnsCheck.DnsAnswer(
                    it.type,
                    it.data,
                )
            }

            // The branch goes by the code's position in its enum, not by its value: ordinal 0
            // inspects the answers, ordinals 3 and 5 count as blocked, and any other code counts
            // as not blocked.
            when (dnsResponse.code.ordinal) {
                0 -> {
                    // Takes the data of the first A record (type 1), else the first AAAA record
                    // (type 28); with neither, recordValue is null.
                    val recordValue = dnsResponse.answers.firstOrNull { it.type == 1 }?.data ?: dnsResponse.answers.firstOrNull { it.type == 28 }?.data
                    // Missing, blank or listed address -> isBot

                    AdCheck(
                        check = DnsMode.CustomDns,
                        isBot = recordValue == null || recordValue.isEmpty() || recordValue.isBlank() || detector.blockedAddresses.contains(
                            recordValue.trim().lowercase(Locale.US)
                        ),
                        details = customDnsCheck,
                    )
                }

                3, 5 -> {
                    AdCheck(
                        check = DnsMode.CustomDns,
                        isBot = true,
                        details = customDnsCheck,
                    )
                }

                else -> AdCheck(
                    check = DnsMode.CustomDns,
                    isBot = false,
                    details = customDnsCheck,
                )
            }
        }.onFailure {
            // Cancellation is rethrown. Any other failure is logged, reported and stored as its class
            // name. The check then reports isBot false instead of throwing.
            it.throwIfCancel()
            LogUtil.log(detector.dependencies.getLogger(), "AdBlockDetector", "checkAdBlock", "Remote dns request failed ($hostName)", it)
            detector.dependencies.getAdBlockReporter().report(DnsMode.CustomDns, it)
            customDnsCheck.error = it.javaClass.simpleName
        }.getOrElse {
            AdCheck(
                check = DnsMode.CustomDns,
                isBot = false,
                details = customDnsCheck,
            )
        }
        // The duration covers the lookup and any failure handling, and durationMs is written into
        // the details only after the result is built.
        return TimedValue(
            resultWithDetails,
            mark.elapsedNow(),
        ).also {
            customDnsCheck.durationMs = it.duration.inWholeMilliseconds
        }
    }
}
