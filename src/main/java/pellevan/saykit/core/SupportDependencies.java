package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the support page reads: the logger, coroutine contexts and scope, the current activity,
 * the device state and the support backend.
 */
public interface SupportDependencies {
    CoroutineContexts2 getCoroutineContexts();

    DeviceStateProvider deviceStateProvider();

    SupportApi supportApi();

    Logger logger();

    ActivityProvider activityProvider();

    CoroutineScope coroutineScope();
}
