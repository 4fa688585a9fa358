/*
 * Decides whether the app's own hosts look blocked by an ad blocker and reports the result as an
 * AdBlockMode. A failed request passed to checkException is screened first: the device must be
 * connected, the exception chain must hold a suspicious error, and a VPN, root or private DNS must
 * be present. If all three hold, one job per host is launched, at most once per 30 seconds, to run
 * two DNS checks concurrently. A blocked result from either check switches the shared mode to
 * AdBlock and stores the details. The mutex guards detectorState for all four suspend methods, and
 * nothing in this class sets the mode back to Normal.
 */
package pellevan.saykit.core

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.LinkedList
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimedValue
import pellevan.saykit.core.BooleanFlags.isEnabled
import org.chromium.net.NetworkException

/**
 * Members such as remoteConfig, logger, scope, currentDuration and the checkers are not declared
 * here; they come from dependencies through delegation.
 */
internal class AdBlockDetector(
    val dependencies: AdBlockDependencies,
) : AdBlockStatusProvider, AdBlockDependencies by dependencies {
    /**
     * These are answers a blocking resolver commonly returns in place of a host's real address.
     */
    val blockedAddresses = listOf(
        "0.0.0.0", // IPv4
        "127.0.0.1", // IPv4 loopback
        "localhost", // IPv4/IPv6
        "::1", // IPv6 loopback
        "0:0:0:0:0:0:0:0", // IPv6 any
    )
    /**
     * Every read and write of detectorState.mode and detectorState.hosts happens inside this
     * mutex.
     */
    private val mutex = Mutex()
    /**
     * Holds the shared mode and, for each host, the time of its last check and its running job, if
     * any.
     */
    private val detectorState = HostState2(
        hosts = LinkedHashMap(),
    )

    /**
     * While the remote flag is off, this returns Normal even if AdBlock was stored earlier.
     */
    suspend fun getStatus(): AdBlockMode {
        if (!isEnabled(remoteConfig.config.runtime.ad_block_detector_enabled)) {
            return AdBlockMode.Normal
        }

        return mutex.withLock {
            detectorState.mode
        }
    }

    /**
     * Returns the job analysing this host, which is either already running or newly launched, or
     * null when any filter skips the exception.
     */
    suspend fun checkException(host: String, exception: Throwable): Job? {
        val currentConnectivity = (connectivityMonitor as NetworkMonitor).status.value

        if(!currentConnectivity.isConnected) {
            logger.logDebug("AdBlockDetector", "launchCheck", "No connection. Skipping.")
            return null
        }

        // Only NetworkException error codes in this set count as suspicious.
        val savedExceptionCodes = setOf(1, 4, 7)

        val causeHasSuspiciousNetworkExceptionCodes =
            exceptionSequence(exception).any {
                it is NetworkException && it.errorCode in savedExceptionCodes
            }

        // Plain network exceptions are only looked at when no matching NetworkException was found.
        if(!causeHasSuspiciousNetworkExceptionCodes
            && exceptionSequence(exception).none {
                it is UnknownHostException
                    || it is ConnectException
                    || it is SocketTimeoutException
            }) {
            return null
        }

        val isVpnActive = currentConnectivity.isVpnActive
        val isRooted = (rootChecker as RootCheckerImpl).check().isRooted
        // Lazy, so private DNS is queried only when neither VPN nor root is found, and that answer
        // is reused for the job without asking again.
        val isPrivateDnsActive = lazy { (connectivityMonitor as NetworkMonitor).isPrivateDnsActive() }

        if(!isVpnActive && !isRooted && !isPrivateDnsActive.value) {
            logger.logDebug("AdBlockDetector", "launchCheck", "Device configuration doesn't look suspicious. Skipping.")
            return null
        }

        logger.logDebug("AdBlockDetector", "launchCheck", "Suspicious exception found. Analyzing it. (${exception.message}) ($host)")

        return mutex.withLock {
            val hostState = detectorState.hosts[host] ?: HostState(host)
            val runningJob = hostState.checkJob
            // A second failure on a host while its check runs gets the same job back, so callers
            // can wait on it instead of starting another.
            if (runningJob != null && runningJob.isActive) {
                logger.logDebug("AdBlockDetector", "launchCheck", "Ad block check already in progress. Skipping. ($host)")
                return@withLock hostState.checkJob
            }

            val currentTime = currentDuration.value
            // Example: if the last check ended at 100 s and now is 120 s, the gap of 20 s is under
            // 30 s, so this returns null.
            if (currentTime - hostState.lastCheckTime < MIN_CHECK_INTERVAL) {
                logger.logDebug("AdBlockDetector", "launchCheck", "Ad block check is too frequent. Skipping. ($host)")
                return@withLock null
            }

            // The job is launched in scope, not in the caller's coroutine, so it keeps running
            // when the caller stops waiting.
            val job = scope.launch {
                runAdBlockChecks(host, isVpnActive, isRooted, isPrivateDnsActive.value)
            }
            // The job is stored before the lock is released so concurrent calls for this host see
            // it as active.
            detectorState.hosts[host] = HostState(hostState.host, currentTime, job)
            job
        }
    }

    /**
     * Hosts not ending in .studio.example, or a mode already at AdBlock, get the current mode at
     * once without any check.
     */
    suspend fun scheduleCheck(host: String, exception: Throwable): AdBlockMode {
        if (!isEnabled(remoteConfig.config.runtime.ad_block_detector_enabled)) {
            return AdBlockMode.Normal
        }

        mutex.withLock {
            if (!isEnabled(remoteConfig.config.runtime.ad_block_detector_enabled)
                || !host.endsWith(".studio.example")
                || detectorState.mode == AdBlockMode.AdBlock) {
                return detectorState.mode
            }
        }

        // Gives the check a short time to finish before the status is read.
        withTimeoutOrNull(2.seconds) {
            // On timeout only the join is cancelled; the launched job goes on and can still switch
            // the mode after this returns.
            checkException(host, exception)?.join()
        }

        return getStatus()
    }

    /**
     * Both checks start at once, and their results are awaited in list order.
     */
    suspend fun runAdBlockChecks(
        host: String,
        isVpnActive: Boolean,
        isRooted: Boolean,
        isPrivateDnsActive: Boolean,
    ) {
        val deferredResults = LinkedList<Deferred<TimedValue<AdBlockCheckResult>>>()
        deferredResults.add(scope.async { hostResolutionCheck.check(host) })
        deferredResults.add(scope.async { hostConnectionCheck.check(host) })

        val results = LinkedList<TimedValue<AdBlockCheckResult>>()
        var isDetected = false
        for (deferred in deferredResults) {
            val result = deferred.await()
            results.add(result)
            // On the first blocked result the loop stops, so results holds only the results read
            // so far; for example, a blocked DNS result leaves one entry.
            if (result.value.isBlocked) {
                isDetected = true
                break
            }
        }

        mutex.withLock {
            if(detectorState.mode == AdBlockMode.Normal && isDetected) {
                // takeIf turns false into null, so only the conditions that were present appear in
                // the details.
                val details = DetectionDetails(
                    isVpnActive.takeIf { it },
                    isRooted.takeIf { it },
                    isPrivateDnsActive.takeIf { it },
                    results.associate { it.value.name to it.value.info },
                )

                logger.logDebug("AdBlockDetector", "checkAdBlock", "Ad block detected ($host) $details")
                val detailsStore = adBlockDetailsStore as AdBlockDetailsStoreImpl
                // The details store is guarded by its own lock, which the mutex does not cover.
                synchronized(detailsStore.lock) {
                    detailsStore.details = details
                }
                // This is the only place the mode changes, and only from Normal, so the details
                // are written once.
                detectorState.mode = AdBlockMode.AdBlock
            }

            val hostState = detectorState.hosts[host] ?: HostState(host)
            val currentTime = currentDuration.value
            // Clearing the job and refreshing the time makes the 30 s interval count from the end
            // of this check.
            detectorState.hosts[host] = HostState(hostState.host, currentTime, null)
        }
    }

    /**
     * The system resolver's address for the host, against the blocked addresses (AdBlockDnsCheck).
     */
    private val hostResolutionCheck = AdBlockCheck { host ->
        AdBlockDnsCheck(this, host).run().let { TimedValue<AdBlockCheckResult>(it.value, it.duration) }
    }

    /**
     * The first DNS server's own answer for the host, asked directly (AdBlockDnsCheck2).
     */
    private val hostConnectionCheck = AdBlockCheck { host ->
        AdBlockDnsCheck2(this, host)(scope).let { TimedValue<AdBlockCheckResult>(it.value, it.duration) }
    }

    /** The exception and its causes, outermost first. */
    private fun exceptionSequence(exception: Throwable): Sequence<Throwable> = generateSequence(exception) { it.cause }

    private companion object {
        /**
         * Minimum gap per host between a new check and the previous check's recorded time.
         */
        val MIN_CHECK_INTERVAL = 30.seconds
        const val INITIAL_ATTEMPTS = 0
    }
}
