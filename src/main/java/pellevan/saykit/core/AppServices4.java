/*
 * Interface through which components reach SDK settings, purchases, notifications, the logger,
 * repository, config store, current duration, network source and a coroutine scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

public interface AppServices4 {
   SdkSettings getSettings();

   Disposable getPurchases();

   NotificationService getNotifications();

   Logger getLogger();

   DataRepository getRepository();

   ConfigStore getClock();

   CurrentDuration getCurrentDuration();

   NetworkSource getNetworkSource();

   CoroutineScope getCoroutineScope();
}
