package pellevan.saykit.core;

/**
 * What UnityConsentPopup needs: the logger, the game's activity to show the dialog on, and the
 * SDK's coroutine contexts (a CoroutineContextHolder2) for the dialog's main-thread work.
 */
public interface UnityConsentPopupDependencies {
    Logger getLogger();

    ActivityProvider getActivityProvider();

    CoroutineContexts2 getCoroutineContexts();
}
