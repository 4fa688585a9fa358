package pellevan.saykit.core

import android.content.SharedPreferences

/**
 * Where SayKitAnalyticsSettings keeps its values: the SDK's own preferences and the legacy ones
 * (the game's PlayerPrefs file, where the older "SAYKIT_" keys live).
 */
interface AnalyticsSettingsDependencies {
    val preferences: Lazy<SharedPreferences>
    val legacyPreferences: Lazy<SharedPreferences>
}
