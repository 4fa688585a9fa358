package pellevan.saykit.core;

import android.content.Context;
import com.google.gson.Gson;
import pellevan.shared.platform.CurrentDuration;

/**
 * What PlatformBillingValidator checks purchases with: the app's key and the device's ids for the
 * request, the HTTP client, the licence key's context, and where results and failures go.
 */
public interface ValidatorEnvironment {
    CoroutineContexts2 getCoroutineContexts();

    Logger getLogger();

    AppCredentials getAppCredentials();

    AdvertisingInfo getAdvertisingInfo();

    DeviceIdentifiers getDeviceIdentifiers();

    SdkInfo getSdkInfo();

    CurrentDuration getCurrentDuration();

    NetworkClient getClient();

    ResultHandler getResultHandler();

    ExceptionTracker getTracker();

    ErrorReporter getErrorListener();

    Context getContext();

    Gson getGson();

    BillingComponent getBillingComponent();
}
