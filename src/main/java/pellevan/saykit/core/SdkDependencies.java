/*
 * Interface listing what SDK components draw on: banner settings, logger, analytics, config store,
 * coroutine scope, current duration, time differ, consent state and network state.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface SdkDependencies {
   ImpressionDataSource getBannerSettings();

   Logger getLogger();

   EventLogger getAnalytics();

   ConfigStore getClock();

   CoroutineScope getScope();

   CurrentDuration getCurrentDuration();

   TimeDiffer getTimeDiffer();

   ConsentState getStorage();

   Capability getNetworkState();
}
