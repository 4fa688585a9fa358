package pellevan.saykit.core;

import pellevan.shared.common.AppInfo;

/**
 * What the subscription centre link is built and opened with.
 */
public interface GooglePlaySubscriptionsDependencies {
    Logger getLogger();

    AppInfo getAppInfo();

    BrowserLauncher getBrowserLauncher();
}
