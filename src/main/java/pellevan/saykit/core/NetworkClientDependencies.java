package pellevan.saykit.core;

import okhttp3.OkHttpClient;

public interface NetworkClientDependencies {
    /**
     * Exposes separate IO and main dispatchers plus the logger and remote config.
     */
    OkHttpClient getIoDispatcher();

    OkHttpClient getMainDispatcher();

    Logger getLogger();

    Marker2 getRemoteConfig();
}
