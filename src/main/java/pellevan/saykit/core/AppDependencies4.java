package pellevan.saykit.core;

import Ne.P_2;

import android.content.Context;

/**
 * Lookups for app state, config, info, context and coroutine scope.
 */
public interface AppDependencies4 {
    AppStateService appStateService();

    Context getContext();

    AppConfigService appConfigService();

    AppInfoService appInfoService();

    P_2 coroutineScope();
}
