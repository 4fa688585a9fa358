package pellevan.saykit.core;

import Ne.P_2;

import android.content.Context;

public interface AppDependencies {
    Analytics getAnalytics();

    Context getContext();

    ConfigStore getConfigStore();

    P_2 getBackgroundScope();

    CoroutineContexts getCoroutineContexts();

    Logger getLogger();

    AdsService getAdsService();

    AppService getAppService();
}
