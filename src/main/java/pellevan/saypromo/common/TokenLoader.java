/*
 * Loads a token and hands it to a SayPromoTokenCallback instead of returning it. The Dependencies
 * bundle gathers device, app, SDK and API version info, ID managers, JSON and Base64 helpers, date
 * formatting, the current duration, and coroutine contexts and scope.
 */
package pellevan.saypromo.common;

import kotlinx.coroutines.CoroutineScope;

import pellevan.saypromo.SayPromoTokenCallback;
import pellevan.saypromo.manager.JsonManager;
import pellevan.shared.common.AppInfo;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.Base64Manager;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.platform.CurrentDuration;

public interface TokenLoader {

    public interface Dependencies {
        AdvertisingIdManager getAdvertisingIdManager();

        ApiVersion getApiVersion();

        AppInfo getAppInfo();

        Base64Manager getBase64Manager();

        CoroutineContexts getCoroutineContexts();

        CoroutineScope getCoroutineScope();

        CurrentDuration getCurrentDuration();

        DateTimeFormatter getDateTimeFormatter();

        DeviceIdManager getDeviceIdManager();

        DeviceInfo getDeviceInfo();

        JsonManager getJsonManager();

        SdkVersion getSdkVersion();
    }

    void load(SayPromoTokenCallback sayPromoTokenCallback);
}
