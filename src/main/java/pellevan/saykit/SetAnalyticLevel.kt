/*
 * Sets analyticLevel on the storage settings object, then also writes the same value to
 * PreferenceCache under SAYKIT_ANALYTIC_LEVEL.
 */
package pellevan.saykit

import pellevan.saykit.core.PreferenceCache
import pellevan.saykit.core.SayKitAnalyticsSettings

internal class SetAnalyticLevel(private val level: Int) {
  suspend operator fun invoke() {
    (SayKit.storage as SayKitAnalyticsSettings).analyticLevel = level
    PreferenceCache.instance.putInt("SAYKIT_ANALYTIC_LEVEL", level)
  }
}
