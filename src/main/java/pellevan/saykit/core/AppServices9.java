/*
 * Declares accessors that implementers supply: app settings, a Base64 helper, config, logger,
 * network and session stores, user info and a coroutine scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.manager.Base64Manager;

public interface AppServices9 {
    AppSettings getAppSettings();

    Base64Manager getBase64Manager();

    ConfigStore getConfigStore();

    Logger getLogger();

    NetworkStore getNetworkStore();

    SessionStore getSessionStore();

    UserInfo getUserInfo();

    CoroutineScope getScope();
}
