/*
 * Tracks events given as URLs, backed by coroutine contexts, a scope and the download manager.
 */
package pellevan.saypromo.common;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.HttpUrl;

import pellevan.saypromo.manager.DownloadManager;

public interface EventsEngine {

    public interface Dependencies {
        CoroutineContexts getCoroutineContexts();

        CoroutineScope getCoroutineScope();

        DownloadManager getDownloadManager();
    }

    void track(HttpUrl event);
}
