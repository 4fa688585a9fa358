package pellevan.saykit.core

import android.content.SharedPreferences
import pellevan.shared.platform.CurrentDuration

/*
 * The container's services under the names AdShowTimeStore reads them by.
 */

/** The SDK's legacy preferences (the game's PlayerPrefs file). */
internal val DependencyContainer.sharedPreferences: Lazy<SharedPreferences> get() = ServiceLocator.sharedPreferences

/** The analytics settings (SayKitAnalyticsSettings). */
internal fun DependencyContainer.getSettings(): SettingsStorage = ServiceLocator.storage.value

internal fun DependencyContainer.getCurrentDuration(): CurrentDuration = currentDuration
