package pellevan.saykit.core;

import Qe.D_2;
import Qe.U_2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import oe.M_2;

import pellevan.saykit.platform.CrashlyticsExceptionReporter;
import pellevan.shared.util.AnyKt;
import pellevan.shared.util.StringKt;

public final class OfferwallViewModel extends ViewModel {
    public final EventLogger analytics;
    public final StoreLauncher appComponent;
    public final Pe.g_2 eventChannel;
    public final Logger logger;
    public final OfferwallService offerwallManager;
    public final PackageInfoProvider packageInfoProvider;
    public String requestId;
    public final ConfigStore runtimeProvider;
    public final D_2 stateFlow;
    public final String url;

    public final Object openStore(String str, OpenStoreContinuation continuation) {
        Logger logger = this.logger;
        ((Logger2) logger).logDebug("[OfferwallViewModel][openStore] packageName=" + str);
        // A null package name ends the call before any launch or store attempt.
        if (str == null) {
            return M_2.a;
        }
        StoreTarget target = ((PackageInfoProviderImpl) this.packageInfoProvider).resolve(str);
        StoreLauncherImpl launcher = (StoreLauncherImpl) this.appComponent;
        Object result;
        // An installed app is launched directly; the store URL is opened only when that launch
        // fails.
        if (((AppLauncherImpl) launcher.dependencies.getAppLauncher()).tryLaunch(target.packageName)) {
            result = M_2.a;
        } else {
            result = ((StoreOpenerImpl) launcher.dependencies.getStoreOpener()).openStore(target.storeUrl, continuation);
            if (result != ue.b_2.g()) {
                result = M_2.a;
            }
        }
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    public final void close(String str) {
        // Stored before the close event, so later error and closed events carry this request id.
        this.requestId = str;
        ((Logger2) this.logger).logDebug("[OfferwallViewModel][close] requestId=" + str);
        this.eventChannel.e(new OfferwallCloseEvent());
    }

    public OfferwallViewModel(AdvertisingIdProvider advertisingIdProvider, AppKeyProvider appKeyProvider, AppVersionProvider appVersionProvider, CountryProvider countryProvider, DeviceIdProvider deviceIdProvider, EventLogger analytics, LanguageProvider languageProvider, Logger logger, OfferwallService offerwallService, SdkVersionProvider sdkVersionProvider, PackageInfoProvider packageInfoProvider, StoreLauncher storeLauncher, ConfigStore configStore, AnalyticsProvider analyticsProvider, SavedStateHandle savedStateHandle) {
        this.analytics = analytics;
        this.logger = logger;
        this.offerwallManager = offerwallService;
        this.packageInfoProvider = packageInfoProvider;
        this.appComponent = storeLauncher;
        this.runtimeProvider = configStore;
        this.eventChannel = Pe.j_2.b(0, null, null, 7, null);
        String str = (String) savedStateHandle.get("placement");
        // A missing placement is reported but does not stop the page, which opens with an empty
        // placement.
        if (str == null) {
            ((CrashlyticsExceptionReporter) analyticsProvider).reportException(new IllegalArgumentException("Placement is missing for offerwall page"));
            str = StringKt.getEmptyString();
        }
        Boolean bool = (Boolean) savedStateHandle.get("no_ads");
        // If no_ads is absent, ads are treated as allowed.
        boolean booleanValue = bool != null ? bool.booleanValue() : false;
        ((Logger2) logger).logDebug("[OfferwallViewModel] placement=" + str + ", noAds=" + booleanValue);
        kf.y_2.a_2 urlBuilder = new kf.y_2.a_2();
        urlBuilder.w("https");
        urlBuilder.i("web-catalog.example");
        urlBuilder.d("appkey", ((AppKeyProviderImpl) appKeyProvider).appKey);
        urlBuilder.d("device_id", ((DeviceIdProviderImpl) deviceIdProvider).deviceId);
        urlBuilder.d("idfa", ((AdvertisingIdProviderImpl) advertisingIdProvider).advertisingId);
        urlBuilder.d("lng", ((LanguageProviderImpl) languageProvider).language.code);
        urlBuilder.d("offerwall", AnyKt.getAsString(1));
        urlBuilder.d("placement", str);
        urlBuilder.d("saykit", AnyKt.getAsString(((SdkVersionProviderImpl) sdkVersionProvider).version));
        urlBuilder.d("version", ((AppVersionProviderImpl) appVersionProvider).getVersionName());
        String country = ((CountryProviderImpl) countryProvider).getCountry();
        // Country and no_ads are added only when known or true, so otherwise the URL leaves them
        // out.
        if (country != null) {
            urlBuilder.d("country", country);
        }
        if (booleanValue) {
            urlBuilder.d("no_ads", AnyKt.getAsString(1));
        }
        this.url = urlBuilder.e().toString();
        // The page state holds the finished URL until reportLoadError replaces it with the error
        // state.
        this.stateFlow = U_2.a(new OfferwallPageState(this.url));
        JsonObject json = new JsonObject();
        json.addProperty("no_ads", booleanValue);
        if (str != null) {
            json.addProperty("placement", str);
        }
        String payload = json.toString();
        RuntimeSync runtimeSync = (RuntimeSync) configStore;
        runtimeSync.getClass();
        // The opened event is logged on construction, with the offerwall type read from the
        // current runtime config.
        EventLogger.logEvent(analytics, "sk_ofw_opened", RemoteConfigManager.current.getRuntime().getSk_ofw_type(), 0, 0, payload, null, 878);
    }

    public final void reportLoadError(String str) {
        // Only the first load error while the page state is shown is logged; later ones find the
        // error state and do nothing.
        if (this.stateFlow.getValue() instanceof OfferwallPageState) {
            ((Logger2) this.logger).logDebug("[OfferwallViewModel][loadError] message=" + str);
            EventLogger eventLogger = this.analytics;
            String str2 = this.requestId;
            RuntimeSync runtimeSync = (RuntimeSync) this.runtimeProvider;
            runtimeSync.getClass();
            EventLogger.logEvent(eventLogger, "sk_ofw_error", RemoteConfigManager.current.getRuntime().getSk_ofw_type(), 0, 0, str, str2, 622);
            this.stateFlow.setValue(new OfferwallErrorState());
        }
    }

    @Override // androidx.lifecycle.ViewModel
    public final void onCleared() {
        ((Logger2) this.logger).logDebug("[OfferwallViewModel][onCleared]");
        EventLogger eventLogger = this.analytics;
        String str = this.requestId;
        RuntimeSync runtimeSync = (RuntimeSync) this.runtimeProvider;
        runtimeSync.getClass();
        // requestId is still null here unless close was called first.
        EventLogger.logEvent(eventLogger, "sk_ofw_closed", RemoteConfigManager.current.getRuntime().getSk_ofw_type(), 0, 0, null, str, 750);
        OfferwallManager offerwallManager = (OfferwallManager) this.offerwallManager;
        ((Logger2) offerwallManager.dependencies.getLogger()).logDebug("[OfferwallManager][close]");
        OfferwallState offerwallState = (OfferwallState) offerwallManager.dependencies.getOfferwallState();
        // The close task runs asynchronously in the offerwall state's scope, while isOpen is
        // cleared at once.
        Ne.i_2.d(offerwallState.dependencies.getScope(), null, null, new OfferwallCloseTask(offerwallState, null), 3, null);
        offerwallManager.isOpen = false;
    }
}
