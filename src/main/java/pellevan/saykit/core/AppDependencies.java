/*
 * Declares the services a component takes from the app: analytics, Android context, config store,
 * background scope, coroutine contexts, logger, ads and app services.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public interface AppDependencies {
    EventLogger getAnalytics();

    Context getContext();

    ConfigStore getConfigStore();

    CoroutineScope getBackgroundScope();

    CoroutineContexts2 getCoroutineContexts();

    Logger getLogger();

    AdsService getAdsService();

    AppService getAppService();
}
