package pellevan.saykit.core;

import kf.B_2;

public interface ServiceLocator {
    /**
     * Exposes separate IO and main dispatchers plus the logger and remote config.
     */
    B_2 getIoDispatcher();

    B_2 getMainDispatcher();

    Logger getLogger();

    Marker2 getRemoteConfig();
}
