package pellevan.saykit.core;

import Ne.P_2;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface SessionDependencies {
    Logger getLogger();

    EventLogger getAnalytics();

    ImpressionDataSource getImpressionDataSource();

    ConfigStore getConfigStore();

    ConsentState getConsentState();

    P_2 getScope();

    TimeDiffer getTimeDiffer();

    CurrentDuration getCurrentDuration();

    Capability getEventStore();
}
