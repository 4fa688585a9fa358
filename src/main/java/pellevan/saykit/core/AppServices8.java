/*
 * Lists the shared services one component provides: error reporting, time, remote settings,
 * config, preferences, logging, coroutine scope, duration, date formatting, event sink and ad
 * storage.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.SharedPreferences;

import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.platform.CurrentDuration;

public interface AppServices8 {
   ErrorReporter getSessionTracker();

   TimeSource getTimeSource();

   RemoteSettings getRemoteSettings();

   AppConfig getConfig();

   SharedPreferences getPreferences();

   Logger getLogger();

   CoroutineScope getScope();

   CurrentDuration getCurrentDuration();

   DateTimeFormatter getDateTimeFormatter();

   EventLogger getEventSink();

   AdStorage getAdStorage();
}
