/*
 * Declares the Android Context, app-level services and coroutine scope that a component obtains
 * from its container.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public interface AppDependencies4 {
    AppStateService appStateService();

    Context getContext();

    AppConfigService appConfigService();

    AppInfoService appInfoService();

    CoroutineScope coroutineScope();
}
