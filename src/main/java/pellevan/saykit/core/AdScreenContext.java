package pellevan.saykit.core;

import Ne.P_2;

import android.content.Context;

public interface AdScreenContext {
    Context getContext();
    /**
     * getDispatcher and getMainDispatcher share a type, so pick them by name.
     */
    P_2 getDispatcher();
    AdsState getAdsState();
    ConfigStore getRuntime();
    P_2 getMainDispatcher();
    Logger getLogger();
    EventLogger getEventsTracker();
}
