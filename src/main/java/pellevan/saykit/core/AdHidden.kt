/*
 * Ad event that records which ad was hidden and when.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal data class AdHidden(@JvmField val adInfo: AdInfo, val at: Duration) : AdEvent {
    override fun toString(): String = "Hidden(adInfo=$adInfo, at=$at)"
}
