package pellevan.saykit.core

import android.content.Context

/**
 * What GoogleConsentManager needs: the app's context for the consent information, the game's
 * activity to show the form on, the contexts it runs on and the logger.
 */
interface ConsentProvider {
    val context: Context
    val logger: Logger
    val activityTracker: GameActivityTracker
    val coroutineContexts: DispatchContexts
}
