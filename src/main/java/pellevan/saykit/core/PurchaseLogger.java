package pellevan.saykit.core;

import com.google.gson.Gson;
import pellevan.shared.platform.CurrentDuration;

/**
 * What the purchase event tracker works with: the analytics event logger, the clock that spaces
 * in-app offer events, the coroutine contexts it reports on and Gson for event parameters.
 */
public interface PurchaseLogger {
    EventLogger getEventLogger();

    CurrentDuration getCurrentDuration();

    CoroutineContexts2 getCoroutineContexts();

    Gson getGson();
}
