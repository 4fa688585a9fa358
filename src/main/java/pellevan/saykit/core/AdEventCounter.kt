/*
 * Counts ad loads and impressions for interstitial and rewarded formats in two layers. The first
 * layer is totals kept through IntPreference under fixed keys. The second is in-memory session
 * counters that are zeroed whenever settings.sessionChanges emits. Each increment bumps both
 * layers together, and the query functions read one layer or the other.
 */
package pellevan.saykit.core

import kotlinx.coroutines.launch

internal class AdEventCounter(private val dependencies: AdEventCounterDependencies) : AdEventCounterApi, AdEventCounterDependencies by dependencies {

    private var interstitialImpressions by IntPreference(dependencies.preferences, "interstitial_impression")
    /**
     * The session counters are plain fields. They are kept only in memory and are reset by the
     * collector in init.
     */
    var sessionInterstitialImpressions = 0

    /**
     * Incremented only for interstitial impressions flagged as replacing a rewarded ad.
     */
    private var interstitialReplaceRewardImpressions by IntPreference(dependencies.preferences, "rewarded_interstitial_impression")
    var sessionInterstitialReplaceRewardImpressions = 0

    private var rewardedImpressions by IntPreference(dependencies.preferences, "rewarded_impression")
    var sessionRewardedImpressions = 0

    private var interstitialLoads by IntPreference(dependencies.preferences, "interstitial_load")
    var sessionInterstitialLoads = 0

    private var rewardedLoads by IntPreference(dependencies.preferences, "rewarded_load")
    var sessionRewardedLoads = 0

    init {
        // The collector runs as long as appScope does and resets all five session counters on
        // every emission.
        dependencies.appScope.launch {
            // Per-session counters start over with every new session.
            settings.sessionChanges.collect {
                sessionInterstitialImpressions = 0
                sessionInterstitialReplaceRewardImpressions = 0
                sessionRewardedImpressions = 0
                sessionInterstitialLoads = 0
                sessionRewardedLoads = 0
            }
        }
    }

    /**
     * A replace impression is counted twice: once as an interstitial and once as a replace. For
     * example, two interstitials where one replaces a rewarded ad give 2 interstitial impressions
     * and 1 replace.
     */
    fun incrementImpressions(type: AdFormat, isReplace: Boolean) {
        val session = (settings as SettingsImpl).getSessionId()
        (logger as AndroidLogger).logDebug("[AdEventCounter][incrementImpressions] type=$type, isReplace=$isReplace, session=$session")
        when (type) {
            AdFormat.Interstitial -> {
                // The += form reads the preference through the delegate and then writes the new
                // value back.
                interstitialImpressions+=1
                sessionInterstitialImpressions++
                if (isReplace) {
                    interstitialReplaceRewardImpressions+=1
                    sessionInterstitialReplaceRewardImpressions++
                }
            }
            AdFormat.Rewarded -> {
                rewardedImpressions+=1
                sessionRewardedImpressions++
            }
        }
    }

    /**
     * Unlike impressions, loads have no replace variant.
     */
    fun incrementLoads(type: AdFormat) {
        val session = (settings as SettingsImpl).getSessionId()
        (logger as AndroidLogger).logDebug("[AdEventCounter][incrementLoads] type=$type, session=$session")
        when (type) {
            AdFormat.Interstitial -> {
                interstitialLoads+=1
                sessionInterstitialLoads++
            }
            AdFormat.Rewarded -> {
                rewardedLoads+=1
                sessionRewardedLoads++
            }
        }
    }

    /** A format's loads over all runs. */
    fun loadCount(type: AdFormat): Int = if (type == AdFormat.Interstitial) interstitialLoads else rewardedLoads

    /** A format's loads in this session. */
    fun sessionLoadCount(type: AdFormat): Int = if (type == AdFormat.Interstitial) sessionInterstitialLoads else sessionRewardedLoads

    /** A format's impressions over all runs. */
    fun impressionCount(type: AdFormat): Int = if (type == AdFormat.Interstitial) interstitialImpressions else rewardedImpressions

    /** A format's impressions in this session. */
    fun sessionImpressionCount(type: AdFormat): Int = if (type == AdFormat.Interstitial) sessionInterstitialImpressions else sessionRewardedImpressions

    /** Interstitials shown in place of a rewarded ad, over all runs. */
    val replaceImpressionCount: Int get() = interstitialReplaceRewardImpressions
}
