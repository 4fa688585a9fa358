package pellevan.saykit.core

import android.content.Context

/**
 * What an AdMob banner loader (AdMobBannerWebLoader) works with: the context (phone or tablet
 * size), the main context its views load on, the no-fill tracker, the logger and the event
 * tracker its missing-response errors go to.
 */
internal interface AdLoaderDependencies {
    val logger: Logger
    val context: Context
    val coroutineContexts: CoroutineContexts2
    val noFillTracker: AdBannerNoFillTracker
    val analytics: EventTracker
}
