package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What SoundManagerImpl and its VolumeTracker read: the logger, the event loggers, the runtime
 * config store (a RuntimeSync), the scope it runs in and the volume source.
 */
public interface SoundManagerDependencies {
    Logger getLogger();

    EventLogger getEventsTracker();

    /** The event logger VolumeTracker reports to: the events tracker. */
    default EventLogger getEventLogger() {
        return getEventsTracker();
    }

    ConfigStore getRuntime();

    CoroutineScope getDispatcher();

    SoundPlayer getPlayer();
}
