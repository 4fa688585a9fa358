/*
 * Lists what an ad screen reads: the Android Context, two coroutine scopes (one of them for the
 * main thread), the ad state, the runtime config, logging and event tracking.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public interface AdScreenContext {
    Context getContext();
    CoroutineScope getDispatcher();
    AdsState getAdsState();
    ConfigStore getRuntime();
    CoroutineScope getMainDispatcher();
    Logger getLogger();
    EventLogger getEventsTracker();
}
