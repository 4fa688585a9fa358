/*
 * Declares the getters an ad component needs from its host: Android context, coroutine contexts,
 * activity lifecycle, logging, scope, system info, capability and clock store.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import pellevan.shared.platform.SystemInfo;

public interface AdHost {
    Capability getCapability();

    Context getContext();

    CoroutineContexts2 getCoroutineContexts();

    ActivityProvider getLifecycle();

    Logger getLogger();

    CoroutineScope getScope();

    SystemInfo getSystemInfo();

    ConfigStore getClock();
}
