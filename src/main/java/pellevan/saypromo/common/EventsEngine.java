package pellevan.saypromo.common;

import Ne.P_2;

import kf.y_2;

import pellevan.saypromo.manager.DownloadManager;

/**
 * Tracks events asynchronously using the given scope and contexts and the download manager.
 */
public interface EventsEngine {

    public interface Dependencies {
        CoroutineContexts getCoroutineContexts();

        P_2 getCoroutineScope();

        DownloadManager getDownloadManager();
    }

    void track(y_2 event);
}
