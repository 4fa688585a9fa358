/*
 * Declares nineteen getters through which a component graph hands out shared services, from
 * queues, stores and network access to the coroutine scope, time sources, preferences and device
 * info. Several getter names do not match their return types, for example getClock returns Tracker
 * and getExecutor returns ErrorReporter, so go by the types.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface AppComponent7 {
  AppStateProvider getSessionStore();
  EventQueue getEventQueue();

  AdFeatureProvider getNetworkClient();

  AttributionSource getAttributionSource();
  MarkerOne getPurchaseStore();
  Tracker getClock();
  ConfigSource getConfigSource();
  pellevan.saykit.core.Logger getLogger();
  EventLogger getPlatformInfo();
  ConfigStore getStorage();
  CoroutineScope getScope();
  ErrorReporter getExecutor();
  CurrentDateTime getCurrentDateTime();
  CurrentDuration getCurrentDuration();
  TimeDiffer getTimeDiffer();
  MarkerInterface2 getHttpClient();
  Preferences getPreferences();
  AdEventProvider getIdentity();
  DeviceInfo getDeviceInfo();
}
