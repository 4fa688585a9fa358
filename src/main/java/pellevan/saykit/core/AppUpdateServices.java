package pellevan.saykit.core;

/**
 * What the update popup uses: the log, the game's current activity (where the dialog shows) and
 * the SDK's coroutine contexts (the dialog is made on the main one).
 */
public interface AppUpdateServices {
    Logger getLogger();

    ActivityProvider getDispatcher();

    CoroutineContexts2 getCoroutineContexts();
}
