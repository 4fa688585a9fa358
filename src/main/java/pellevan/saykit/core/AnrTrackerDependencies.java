package pellevan.saykit.core;

/**
 * What the ANR tracker uses: the watchdog timer, the screen on show, the started activities'
 * count, the event logger and the log.
 */
public interface AnrTrackerDependencies {
    StackTraceFormatter getStackTraceFormatter();

    AnrTimer getAnrTimer();

    GameKiller getGameKiller();

    EventLogger getEventLogger();

    ScreenStateProvider getScreenStateProvider();

    Logger getLogger();

    ActivityCounter getActivityCounter();
}
