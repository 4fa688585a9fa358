package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the support launcher shortcut reads: the logger, the event logger, the config, the app's
 * context, the ads state and the scopes it launches in.
 */
public interface SupportShortcutDependencies {
    Logger getLogger();

    EventLogger getEventLogger();

    ConfigStore getConfigStore();

    CoroutineScope getScope();

    Context getContext();

    AdsState getAdsState();

    CoroutineScope getMainScope();
}
