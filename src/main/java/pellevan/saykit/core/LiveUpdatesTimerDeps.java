package pellevan.saykit.core;

/**
 * What the live updates' timer (LiveUpdatesTimer2) takes from the container: the log and the state
 * the SDK's parts share.
 */
public interface LiveUpdatesTimerDeps {
    Logger getLogger();

    SharedState getSharedState();
}
