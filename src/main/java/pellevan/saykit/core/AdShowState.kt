/*
 * Holds one on-screen ad's format, info and show time, plus timestamps and a background flag that
 * callers outside this class update. All of these mutable values start empty or zero. Equality,
 * hashing and the printed form cover every field.
 */
package pellevan.saykit.core

import kotlin.time.Duration

// State of an ad while it is on screen
internal class AdShowState(
    @JvmField
    val adType: AdFormat,
    @JvmField
    val adInfo: AdInfo,
    @get:JvmName("getShownAt")
    val shownAt: Duration,
) {
    /**
     * Starts false and is only ever changed by callers; it counts in equality like the fixed
     * values do.
     */
    @JvmField
    var wentBackground = false
    @get:JvmName("getLastClickAt")
    @set:JvmName("setLastClickAt")
    var lastClickAt: Duration? = null
    @get:JvmName("getForegroundAt")
    @set:JvmName("setForegroundAt")
    var foregroundAt: Duration? = null
    @get:JvmName("getSkipBgAt")
    @set:JvmName("setSkipBgAt")
    var skipBgAt: Duration? = null
    @get:JvmName("getClickAtBg")
    @set:JvmName("setClickAtBg")
    var clickAtBg: Duration? = null
    @get:JvmName("getBackgroundStartAt")
    @set:JvmName("setBackgroundStartAt")
    var backgroundStartAt: Duration? = null
    @get:JvmName("getTotalBackgroundTime")
    @set:JvmName("setTotalBackgroundTime")
    var totalBackgroundTime = Duration.ZERO

    /**
     * Compares the three constructor values and every mutable field. Two states for the same ad
     * stop being equal as soon as one of them records a different click or background time.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdShowState) return false

        if (adType != other.adType) return false
        if (adInfo != other.adInfo) return false
        if (shownAt != other.shownAt) return false
        if (lastClickAt != other.lastClickAt) return false
        if (wentBackground != other.wentBackground) return false
        if (foregroundAt != other.foregroundAt) return false
        if (skipBgAt != other.skipBgAt) return false
        if (clickAtBg != other.clickAtBg) return false
        if (backgroundStartAt != other.backgroundStartAt) return false
        if (totalBackgroundTime != other.totalBackgroundTime) return false

        return true
    }

    /**
     * Uses the same fields as equals, with a null timestamp adding 0. Any update changes the hash,
     * so an instance must not be changed while a hashed set or map holds it.
     */
    override fun hashCode(): Int {
        var result = adType.hashCode()
        result = 31 * result + adInfo.hashCode()
        result = 31 * result + shownAt.hashCode()
        result = 31 * result + (lastClickAt?.hashCode() ?: 0)
        result = 31 * result + wentBackground.hashCode()
        result = 31 * result + (foregroundAt?.hashCode() ?: 0)
        result = 31 * result + (skipBgAt?.hashCode() ?: 0)
        result = 31 * result + (clickAtBg?.hashCode() ?: 0)
        result = 31 * result + (backgroundStartAt?.hashCode() ?: 0)
        result = 31 * result + totalBackgroundTime.hashCode()
        return result
    }

    /**
     * The text starts with State, not the class name.
     */
    override fun toString(): String {
        return "State(adType=$adType, adInfo=$adInfo, shownAt=$shownAt, lastClickAt=$lastClickAt, wentBackground=$wentBackground, foregroundAt=$foregroundAt, skipBgAt=$skipBgAt, clickAtBg=$clickAtBg, backgroundStartAt=$backgroundStartAt, totalBackgroundTime=$totalBackgroundTime)"
    }
}
