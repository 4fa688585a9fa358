/*
 * Declares how an ad is loaded from ad parameters and a string, and the Dependencies bundle an
 * implementation needs: response mapping, advertising ID, Base64, a debug flag, downloads, events,
 * JSON and URLs.
 */
package pellevan.saypromo.common;

import pellevan.saypromo.manager.DownloadManager;
import pellevan.saypromo.manager.EventsManager;
import pellevan.saypromo.manager.JsonManager;
import pellevan.saypromo.manager.UrlManager;
import pellevan.saypromo.model.data.AdData;
import pellevan.saypromo.model.data.AdParamsData;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.Base64Manager;

import kotlin.coroutines.Continuation;

public interface AdLoader {

    public interface Dependencies {
        AdResponseMapper getAdResponseMapper();

        AdvertisingIdManager getAdvertisingIdManager();

        Base64Manager getBase64Manager();

        DebugFlag getDebugFlag();

        DownloadManager getDownloadManager();

        EventsManager getEventsManager();

        JsonManager getJsonManager();

        UrlManager getUrlManager();
    }

    /**
     * A suspending Kotlin function seen from Java: the AdData comes back through the continuation,
     * and the Object return is either that result or the coroutine suspension marker.
     */
    Object load(AdParamsData adParamsData, String str, Continuation<? super AdData> continuation);
}
