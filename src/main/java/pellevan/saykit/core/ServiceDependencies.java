/*
 * Supplies what a service component needs: logging, event tracking, activity access, Context,
 * error reporting, ad events, a coroutine scope, consent state, a main and a fallback service
 * marker, system info, runtime config, capability and coroutine contexts.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import pellevan.shared.platform.SystemInfo;

public interface ServiceDependencies {
    Logger getLogger();
    EventLogger getEventsTracker();
    ActivityHolder getActivityHolder();
    Context getContext();
    ErrorReporter getErrorReporter();
    AdEventProvider getAdEventProvider();
    CoroutineScope getDispatcher();
    ConsentState getConsentState();
    ServiceMarker getServiceMarker();
    ServiceMarker getFallbackServiceMarker();

    ActivityProvider getActivityProvider();

    SystemInfo getSystemInfo();
    ConfigStore getRuntime();
    Capability getCapability();
    CoroutineContexts2 getCoroutineContexts();
}
