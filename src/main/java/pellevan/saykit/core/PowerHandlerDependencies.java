package pellevan.saykit.core;

import android.content.Context;

/**
 * What PowerStateHandler needs: the context for the power service and the receiver, and logging,
 * analytics and crash reporting for a thermal listener that cannot be added.
 */
public interface PowerHandlerDependencies {
    Context getContext();

    Logger getLogger();

    AnalyticsProvider getPlatform();

    EventLogger getAnalytics();
}
