/*
 * Backs the offerwall web page. The constructor reads placement and no_ads from the saved state,
 * builds the page URL from app, device and locale providers, seeds the state flow with that page
 * and logs the opening. openStore launches an installed app or falls back to its store page, and
 * close records the request id and sends a close event. reportLoadError moves the page state to an
 * error once, and onCleared logs the close and tells the offerwall manager to close. requestId
 * links close with the later error and closed events.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import okhttp3.HttpUrl;

import pellevan.shared.util.AnyKt;
import pellevan.shared.util.StringKt;

public final class OfferwallViewModel extends ViewModel {
    public final EventLogger analytics;
    public final StoreLauncher appComponent;
    /**
     * Rendezvous channel (capacity 0) carrying one-off events such as close.
     */
    public final Channel eventChannel;
    public final Logger logger;
    public final OfferwallService offerwallManager;
    public final PackageInfoProvider packageInfoProvider;
    /**
     * Null until close stores one; passed as the last text argument of the error and closed
     * events.
     */
    public String requestId;
    public final ConfigStore runtimeProvider;
    /**
     * Starts as OfferwallPageState for url; reportLoadError switches it to OfferwallErrorState.
     */
    public final MutableStateFlow<OfferwallViewState> stateFlow;
    public final String url;

    public final Object openStore(String str, OpenStoreContinuation continuation) {
        Logger logger = this.logger;
        ((AndroidLogger) logger).logDebug("[OfferwallViewModel][openStore] packageName=" + str);
        // A null package name does nothing and completes at once.
        if (str == null) {
            return Unit.INSTANCE;
        }
        StoreTarget target = ((PackageInfoProviderImpl) this.packageInfoProvider).resolve(str);
        StoreLauncherImpl launcher = (StoreLauncherImpl) this.appComponent;
        Object result;
        // If the app launcher starts the target package, no store page is opened.
        if (((AppLauncherImpl) launcher.dependencies.getAppLauncher()).tryLaunch(target.packageName)) {
            result = Unit.INSTANCE;
        } else {
            // Otherwise the store URL is opened, which may suspend; a non-suspended result is
            // normalised to Unit.
            result = ((StoreOpenerImpl) launcher.dependencies.getStoreOpener()).openStore(target.storeUrl, continuation);
            if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                result = Unit.INSTANCE;
            }
        }
        // The suspension marker is returned as is, so the coroutine machinery resumes the caller
        // later.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public final void close(String str) {
        this.requestId = str;
        ((AndroidLogger) this.logger).logDebug("[OfferwallViewModel][close] requestId=" + str);
        // offer on a zero-capacity channel succeeds only when a receiver is already waiting; its
        // result is ignored.
        this.eventChannel.offer(new OfferwallCloseEvent());
    }

    public OfferwallViewModel(AdvertisingIdProvider advertisingIdProvider, AppKeyProvider appKeyProvider, AppVersionProvider appVersionProvider, CountryProvider countryProvider, DeviceIdProvider deviceIdProvider, EventLogger analytics, LanguageProvider languageProvider, Logger logger, OfferwallService offerwallService, SdkVersionProvider sdkVersionProvider, PackageInfoProvider packageInfoProvider, StoreLauncher storeLauncher, ConfigStore configStore, ErrorReporter analyticsProvider, SavedStateHandle savedStateHandle) {
        this.analytics = analytics;
        this.logger = logger;
        this.offerwallManager = offerwallService;
        this.packageInfoProvider = packageInfoProvider;
        this.appComponent = storeLauncher;
        this.runtimeProvider = configStore;
        this.eventChannel = ChannelKt.Channel(0, BufferOverflow.SUSPEND, null);
        String str = (String) savedStateHandle.get("placement");
        // A missing placement is reported as an exception but not thrown; the page still opens
        // with an empty placement.
        if (str == null) {
            analyticsProvider.reportException(new IllegalArgumentException("Placement is missing for offerwall page"));
            str = StringKt.getEmptyString();
        }
        Boolean bool = (Boolean) savedStateHandle.get("no_ads");
        // no_ads defaults to false when absent.
        boolean booleanValue = bool != null ? bool.booleanValue() : false;
        ((AndroidLogger) logger).logDebug("[OfferwallViewModel] placement=" + str + ", noAds=" + booleanValue);
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        urlBuilder.scheme("https");
        urlBuilder.host("web-catalog.example");
        urlBuilder.addQueryParameter("appkey", ((AppKeyProviderImpl) appKeyProvider).appKey);
        urlBuilder.addQueryParameter("device_id", ((DeviceIdProviderImpl) deviceIdProvider).deviceId);
        urlBuilder.addQueryParameter("idfa", ((AdvertisingIdProviderImpl) advertisingIdProvider).advertisingId);
        urlBuilder.addQueryParameter("lng", ((LanguageProviderImpl) languageProvider).language.getCode());
        urlBuilder.addQueryParameter("offerwall", AnyKt.getAsString(1));
        urlBuilder.addQueryParameter("placement", str);
        urlBuilder.addQueryParameter("saykit", AnyKt.getAsString(((SdkVersionProviderImpl) sdkVersionProvider).version));
        urlBuilder.addQueryParameter("version", ((AppVersionProviderImpl) appVersionProvider).getVersionName());
        String country = ((CountryProviderImpl) countryProvider).getCountry();
        // country and no_ads are optional: country is added only when known, and no_ads only when
        // true.
        if (country != null) {
            urlBuilder.addQueryParameter("country", country);
        }
        if (booleanValue) {
            urlBuilder.addQueryParameter("no_ads", AnyKt.getAsString(1));
        }
        // Built once; the same string seeds the state flow and stays fixed for the view model's
        // life.
        this.url = urlBuilder.build().toString();
        this.stateFlow = StateFlowKt.MutableStateFlow(new OfferwallPageState(this.url));
        // The opened event carries a JSON payload with no_ads and placement, and the offerwall
        // type from runtime config as its numeric value.
        JsonObject json = new JsonObject();
        json.addProperty("no_ads", booleanValue);
        if (str != null) {
            json.addProperty("placement", str);
        }
        String payload = json.toString();
        ConfigSource runtimeSync = (ConfigSource) configStore;
        // getClass only throws if the store is null; the value read is the current runtime config.
        runtimeSync.getClass();
        EventLogger.log(analytics, "sk_ofw_opened", runtimeSync.getCurrentConfig().getRuntime().getSk_ofw_type(), 0, 0, payload, null, 878);
    }

    public final void reportLoadError(String str) {
        // Guarded by the page state, so only the first error while the page is showing is logged
        // and later ones are ignored.
        if (this.stateFlow.getValue() instanceof OfferwallPageState) {
            ((AndroidLogger) this.logger).logDebug("[OfferwallViewModel][loadError] message=" + str);
            EventLogger eventLogger = this.analytics;
            String str2 = this.requestId;
            ConfigSource runtimeSync = (ConfigSource) this.runtimeProvider;
            runtimeSync.getClass();
            EventLogger.log(eventLogger, "sk_ofw_error", runtimeSync.getCurrentConfig().getRuntime().getSk_ofw_type(), 0, 0, str, str2, 622);
            this.stateFlow.setValue(new OfferwallErrorState());
        }
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        ((AndroidLogger) this.logger).logDebug("[OfferwallViewModel][onCleared]");
        EventLogger eventLogger = this.analytics;
        String str = this.requestId;
        ConfigSource runtimeSync = (ConfigSource) this.runtimeProvider;
        runtimeSync.getClass();
        // The closed event carries requestId, which stays null if close was never called.
        EventLogger.log(eventLogger, "sk_ofw_closed", runtimeSync.getCurrentConfig().getRuntime().getSk_ofw_type(), 0, 0, null, str, 750);
        OfferwallManager offerwallManager = (OfferwallManager) this.offerwallManager;
        ((AndroidLogger) offerwallManager.dependencies.getLogger()).logDebug("[OfferwallManager][close]");
        OfferwallState offerwallState = (OfferwallState) offerwallManager.dependencies.getOfferwallState();
        // Closing the offerwall state runs asynchronously in its own scope, while isOpen is
        // cleared right away.
        BuildersKt.launch(offerwallState.getGetScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OfferwallCloseTask(offerwallState, null));
        offerwallManager.isOpen = false;
    }
}
