package pellevan.saykit.core

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * What AdEventCounter works with: the preferences its lifetime totals live in, the app's scope,
 * the session (its id and its changes) and the logger.
 */
internal interface AdEventCounterDependencies {
    val preferences: SharedPreferences
    val appScope: CoroutineScope
    val settings: SettingsImpl
    val logger: Logger
}
