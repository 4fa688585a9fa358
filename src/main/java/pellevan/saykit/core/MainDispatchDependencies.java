package pellevan.saykit.core;

/**
 * What MainDispatchDelegate opens the purchase screen with: the main dispatcher and the game's
 * activity.
 */
public interface MainDispatchDependencies {
    CoroutineContexts2 getCoroutineContexts();

    ActivityProvider getClock();
}
