package pellevan.saykit.core;

import Ne.P_2;

/**
 * getScope and getBackgroundScope are separate accessors of the same type.
 */
public interface CoroutineServices {
    Logger getLogger();

    EventLogger getClock();

    P_2 getScope();

    ErrorReporter getPlatform();

    CoroutineContexts2 getCoroutineContexts();

    HttpRequester getRequester();

    P_2 getBackgroundScope();
}
