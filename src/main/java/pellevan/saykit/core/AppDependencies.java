package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public interface AppDependencies {
    Analytics getAnalytics();

    Context getContext();

    ConfigStore getConfigStore();

    CoroutineScope getBackgroundScope();

    CoroutineContexts getCoroutineContexts();

    Logger getLogger();

    AdsService getAdsService();

    AppService getAppService();
}
