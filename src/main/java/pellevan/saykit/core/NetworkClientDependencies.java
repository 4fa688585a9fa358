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

    /**
     * The ad-block detector that picks the client for each request.
     */
    AdBlockDetector getAdBlockDetector();
}
