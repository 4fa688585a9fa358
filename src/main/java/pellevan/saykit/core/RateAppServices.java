package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the rate-app manager reads: the review launcher, the logger, analytics, the crash reporter,
 * the stored rate-app state and the scope review requests run on.
 */
public interface RateAppServices {
    InAppReview getConfig();

    Logger getLogger();

    AnalyticsEvents getAnalytics();

    ErrorReporter getPlatform();

    RateAppSettings getSettingsStorage();

    CoroutineScope getCoroutineScope();
}
