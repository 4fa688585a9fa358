package pellevan.saykit.core;

import Ne.P_2;

import android.content.SharedPreferences;

import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.platform.CurrentDuration;

/**
 * Lookup for the shared services a component depends on. Each getter returns the instance to use.
 */
public interface AppServices8 {
   AnalyticsProvider getSessionTracker();

   TimeSource getTimeSource();

   RemoteSettings getRemoteSettings();

   AppConfig getConfig();

   SharedPreferences getPreferences();

   Logger getLogger();

   P_2 getScope();

   CurrentDuration getCurrentDuration();

   DateTimeFormatter getDateTimeFormatter();

   EventLogger getEventSink();

   AdStorage getAdStorage();
}
