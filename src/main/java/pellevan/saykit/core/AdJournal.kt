/*
 * Keeps newest-first histories of interstitial, rewarded and banner impressions, each trimmed to a
 * limit, behind one mutex. setLimits can only raise limits, refreshCounters snapshots counters
 * from settings, and the add, mark and get methods change or read the lists. getCounters prefers
 * the newest impression's counters and falls back to the snapshots, so refreshCounters must run
 * first for that fallback to be non-null.
 */
package pellevan.saykit.core

import java.util.LinkedList
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AdJournal(
    private val delegate: ServiceDependencies,
) : AdJournalApi, ServiceDependencies by delegate {

    // Newest entries first; each list is trimmed to its limit
    private val interstitialImpressions = LinkedList<ImpressionEntry>()
    private val rewardedImpressions = LinkedList<ImpressionEntry>()
    private val bannerImpressions = LinkedList<BannerItem>()

    /**
     * Starting limits; setLimits can raise them but never lower them.
     */
    private var interLimit = 20
    private var rewardedLimit = 20
    private var bannerLimit = 20

    /**
     * One mutex guards all three lists, the limits and both counter snapshots, so reads never see
     * a half-trimmed list.
     */
    private val mutex = Mutex()

    /**
     * Filled only by refreshCounters; null until then.
     */
    var interCounters: AdCounters? = null
    var rewardedCounters: AdCounters? = null

    // Limits are doubled, never drop below the current value and are capped at 1000
    suspend fun setLimits(inter: Int?, rv: Int?, banner: Int?) {
        mutex.withLock {
            // Example: inter=15 gives 30; inter=5 gives 10, raised to the current 20; inter=600
            // gives 1200, capped at 1000. A limit never exceeds 1000, so the lower bound is never
            // above the upper one. An overflowing product such as Int.MAX_VALUE * 2 turns negative
            // and is raised to the current value.
            inter?.let { interLimit = (it * 2).coerceIn(interLimit, 1000) }
            rv?.let { rewardedLimit = (it * 2).coerceIn(rewardedLimit, 1000) }
            banner?.let { bannerLimit = (it * 2).coerceIn(bannerLimit, 1000) }
            logger.logDebug("[LiveUpdates][AdJournal] new limits: inter=$interLimit, rv=$rewardedLimit, banner=$bannerLimit")
        }
    }

    /**
     * Copies the current settings values into fresh snapshots, which getCounters uses when a
     * format has no impressions.
     */
    suspend fun refreshCounters() = mutex.withLock {
        interCounters = AdCounters(
            loadCounter = settings.interstitialLoadCounter.value,
            loads = settings.interstitialLoads,
            impressionCounter = settings.interstitialImpressionCounter.value,
            impressions = settings.interstitialImpressions,
        )

        rewardedCounters = AdCounters(
            loadCounter = settings.rewardedLoadCounter.value,
            loads = settings.rewardedLoads,
            impressionCounter = settings.rewardedImpressionCounter.value,
            impressions = settings.rewardedImpressions,
        )
    }

    suspend fun addBannerImpression(impression: AdInfo2) = mutex.withLock {
        bannerImpressions.push(BannerItem(impression))
        // A non-positive limit leaves the list empty, even of the entry just pushed.
        if (bannerLimit <= 0) bannerImpressions.clear()
        // The oldest entries sit at the tail, so trimming drops them first.
        while (bannerImpressions.size > bannerLimit) bannerImpressions.removeLast()
    }

    /**
     * Index 0 is the newest banner; an index out of range gives null.
     */
    suspend fun getBannerImpressionAt(index: Int): BannerItem? {
        return mutex.withLock {
            bannerImpressions.getOrNull(index)
        }
    }

    suspend fun getCounters(adType: AdFormat): AdCounters? {
        return mutex.withLock {
            val stack = when (adType) {
                AdFormat.Interstitial -> interstitialImpressions
                AdFormat.Rewarded -> rewardedImpressions
            }
            // The counters stored with the newest impression win over the shared snapshot.
            stack.firstOrNull()?.counters
                ?: when (adType) {
                    AdFormat.Interstitial -> interCounters
                    AdFormat.Rewarded -> rewardedCounters
                }
        }
    }

    suspend fun addImpression(
        adType: AdFormat,
        adInfo: AdInfo,
        passedFrequencyLimit: Boolean,
        isEvent: Boolean,
        counters: AdCounters,
    ) = mutex.withLock {
        // Duration is loadEnd minus loadStart, kept only for INSTANCE units with a known start;
        // loadStart 1000 and loadEnd 1450 give 450, anything else gives null.
        val duration = adInfo.loadStart?.let { adInfo.loadEnd - it }
            ?.takeIf { adInfo.adUnitType == PreBiddingType.INSTANCE }

        val impression = ImpressionEntry(
            format = adType,
            adInfo = adInfo,
            passedFrequencyLimit = passedFrequencyLimit,
            replaced = false,
            replaceReason = null,
            duration = duration,
            counters = counters,
            isEvent = isEvent,
        )

        val stack = when (adType) {
            AdFormat.Interstitial -> interstitialImpressions
            AdFormat.Rewarded -> rewardedImpressions
        }

        val limit = when (adType) {
            AdFormat.Interstitial -> interLimit
            AdFormat.Rewarded -> rewardedLimit
        }

        // push adds at the head, keeping the list newest first.
        stack.push(impression)
        if (limit <= 0) stack.clear()
        while (stack.size > limit) stack.removeLast()
    }

    suspend fun markImpressionReplaced(adType: AdFormat, adInfo: AdInfo, replaceReason: String, counters: AdCounters) {
        mutex.withLock {
            val stack = when (adType) {
                AdFormat.Interstitial -> interstitialImpressions
                AdFormat.Rewarded -> rewardedImpressions
            }
            // Matches on network, ad unit and creative; the first match is the newest such entry.
            val idx = stack.indexOfFirst {
                it.format == adType &&
                    it.adInfo.ad.networkName == adInfo.ad.networkName &&
                    it.adInfo.ad.adUnitId == adInfo.ad.adUnitId &&
                    it.adInfo.ad.creativeId == adInfo.ad.creativeId
            }
            // With no match, nothing changes.
            if (idx < 0) return@withLock

            // The entry is rebuilt with replaced set and moved to the head. The size stays the
            // same, so no trim is needed.
            val old = stack.removeAt(idx)
            stack.push(
                ImpressionEntry(
                    format = old.format,
                    adInfo = old.adInfo,
                    passedFrequencyLimit = old.passedFrequencyLimit,
                    replaced = true,
                    replaceReason = replaceReason,
                    duration = old.duration,
                    counters = counters,
                    isEvent = old.isEvent,
                ),
            )
        }
    }

    suspend fun getImpressionAt(adType: AdFormat, index: Int): ImpressionEntry? {
        return mutex.withLock {
            val stack = when (adType) {
                AdFormat.Interstitial -> interstitialImpressions
                AdFormat.Rewarded -> rewardedImpressions
            }
            // Index 0 is the newest impression of that format.
            stack.getOrNull(index)
        }
    }
}
