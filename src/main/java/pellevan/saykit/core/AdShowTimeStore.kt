/*
 * Remembers when, and at which analytics level, the last interstitial and the last rewarded ad
 * were shown, keeping each value in memory for the session and in shared preferences. saveShow
 * settles which format to record, reads the level from settings and the time from the current
 * duration, then writes both the memory fields and the preferences of that format. getShowTime
 * reads memory only, while getShowLevel picks memory or preferences by CacheScope. onAdShown and
 * onAdClosed both call saveShow, so a close overwrites the time and level stored at the show.
 */
package pellevan.saykit.core

import android.content.SharedPreferences
import kotlin.time.Duration
import pellevan.shared.platform.CurrentDuration

class AdShowTimeStore(private val dependencies: DependencyContainer) : AdShowHistory, SessionRecorderProvider {
    /**
     * These start null and are never filled from the preferences, so after a restart getShowTime
     * returns null until the next show.
     */
    private var interstitialShowTime: Duration? = null
    private var rewardedShowTime: Duration? = null
    private var interstitialShowLevel: Int? = null
    private var rewardedShowLevel: Int? = null

    private val interShowTimePref = PreferenceTimestamp(dependencies.sharedPreferences.value as SharedPreferences, "inter_show_time")
    private val rewShowTimePref = PreferenceTimestamp(dependencies.sharedPreferences.value as SharedPreferences, "rew_show_time")
    private val interShowLevelPref = LevelPreference(dependencies.sharedPreferences.value as SharedPreferences, "inter_show_level")
    private val rewShowLevelPref = LevelPreference(dependencies.sharedPreferences.value as SharedPreferences, "rew_show_level")

    fun saveShow(format: AdFormat, showFormat: AdFormat) {
        // An interstitial request shown as rewarded is recorded as rewarded
        val actualFormat = if (format == AdFormat.Interstitial && showFormat == AdFormat.Rewarded) {
            AdFormat.Rewarded
        } else {
            format
        }
        val level = (dependencies.getSettings() as SayKitAnalyticsSettings).analyticLevel
        val duration = dependencies.getCurrentDuration().value
        when (actualFormat) {
            AdFormat.Interstitial -> {
                interstitialShowTime = duration
                interstitialShowLevel = level
                interShowTimePref.setValue(duration)
                interShowLevelPref.setValue(level)
            }
            AdFormat.Rewarded -> {
                rewardedShowTime = duration
                rewardedShowLevel = level
                rewShowTimePref.setValue(duration)
                rewShowLevelPref.setValue(level)
            }
        }
    }

    fun getShowTime(format: AdFormat): Duration? {
        return if (format == AdFormat.Interstitial) interstitialShowTime else rewardedShowTime
    }

    fun getShowLevel(format: AdFormat, scope: CacheScope): Int? {
        if (scope == CacheScope.Session) {
            return if (format == AdFormat.Interstitial) interstitialShowLevel else rewardedShowLevel
        }
        // Any scope other than Session reads the persisted level, which survives restarts.
        return if (format == AdFormat.Interstitial) interShowLevelPref.value else rewShowLevelPref.value
    }

    override fun getSettings(): SettingsStorage = dependencies.getSettings()

    override fun getCurrentDuration(): CurrentDuration = dependencies.getCurrentDuration()

    override fun lastShownAt(format: AdFormat): Duration? = getShowTime(format)

    /**
     * A null showFormat means the shown format is the requested one, e.g. (Interstitial, null) is
     * recorded as Interstitial.
     */
    override fun onAdShown(format: AdFormat, showFormat: AdFormat?) = saveShow(format, showFormat ?: format)

    override fun onAdClosed(format: AdFormat, showFormat: AdFormat?) = saveShow(format, showFormat ?: format)
}
