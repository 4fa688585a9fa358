/*
 * Forwards EventsDependencies getters to a delegate and decides whether an analytics event may be
 * logged. isEventAllowed reads the runtime config each time it is called. A per-event entry in
 * analytic_log_filter takes precedence; without one, the event's level is checked against the
 * global analytic_log_level.
 */
package pellevan.saykit.core;

import java.util.Map;

public final class EventsTracker implements EventLogger, EventsDependencies {

    public final EventsDependencies delegate;

    public EventsTracker(EventsDependencies appComponents) {
        delegate = appComponents;
    }

    @Override public EventStore getEventStore() {
        return delegate.getEventStore();
    }

    @Override public Logger getLogger() {
        return delegate.getLogger();
    }

    @Override
    public ConfigStore getRuntime() {
        return delegate.getRuntime();
    }

    @Override
    public EventFactoryApi getNetworkState() {
        return delegate.getNetworkState();
    }

    @Override
    public AndroidLogger getLogger2() {
        return delegate.getLogger2();
    }

    public boolean isEventAllowed(String event, LogLevel eventLevel) {
        // Assumes the delegate's runtime is a CurrentConfig; any other type throws
        // ClassCastException.
        RemoteConfig2 config = ((CurrentConfig) delegate.getRuntime()).getRuntime();
        Integer logLevel = null;
        Map<String, Integer> logFilter = config.getAnalytic_log_filter();
        if (logFilter != null) {
            logLevel = logFilter.get(event);
        }
        // With no filter map, or no entry for this event, the decision falls back to the global
        // level.
        if (logLevel == null) {
            int currentLevelValue = config.getAnalytic_log_level();
            // Find level by `value`
            LogLevel holderEventLevel = null;
            // Finds the LogLevel whose value equals the configured number. If the number matches
            // no constant, Verbose is used instead.
            for (Object entry : LogLevel.entries) {
                LogLevel level = (LogLevel) entry;
                if (level.value == currentLevelValue) {
                    holderEventLevel = level;
                    break;
                }
            }
            if (holderEventLevel == null) holderEventLevel = LogLevel.Verbose;
            // Allows the event when its value is at or below the configured one. For example, a
            // configured value of 3 allows events with values 1 to 3 and rejects 4.
            if (eventLevel.value <= holderEventLevel.value) {
                return true;
            } else {
                LogUtil.log(getLogger(), "EventsTracker","isEventAllowed", "Event " + event + " has too low level");
                return false;
            }
        } else if (logLevel == 0) {
            LogUtil.log(getLogger(), "EventsTracker","isEventAllowed", "Event " + event + " is disabled in runtime config");
            return false;
        }
        return true;
    }
}
