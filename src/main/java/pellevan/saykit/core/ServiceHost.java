/*
 * Getters for the analytics, Android context, logging and Sentinel that services use.
 */
package pellevan.saykit.core;

import android.content.Context;

public interface ServiceHost {
    EventLogger getAnalytics();

    Context getContext();

    Logger getLogger();

    Sentinel getSentinel();
}
