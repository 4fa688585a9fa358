/*
 * Builds and holds the process-wide service locator that wires the ad SDK's components together.
 * The first call to either synchronized getter creates a DefaultSayPromoServiceLocator and stores
 * it in a static field. Every later call returns that same instance and ignores its argument. The
 * locator passes platform and shared services straight through from a SayPromo.Dependencies
 * delegate. It creates each SDK component lazily on first request and passes itself as that
 * component's dependencies, so components find one another through the same object. Its OkHttp
 * client sends requests through a Cronet engine when one can be built, and otherwise works as a
 * plain OkHttp client.
 */
package pellevan.saypromo;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

import pellevan.saypromo.ad.AdController;
import pellevan.saypromo.common.AdLoader;
import pellevan.saypromo.common.AdLoaderKt;
import pellevan.saypromo.common.AdResponseMapper;
import pellevan.saypromo.common.AdResponseMapperKt;
import pellevan.saypromo.common.ApiVersion;
import pellevan.saypromo.common.ApiVersionKt;
import pellevan.saypromo.common.CacheDirectories;
import pellevan.saypromo.common.CacheDirectoriesKt;
import pellevan.saypromo.common.CoroutineContexts;
import pellevan.saypromo.common.CoroutineContextsKt;
import pellevan.saypromo.common.DebugFlag;
import pellevan.saypromo.common.DebugFlagKt;
import pellevan.saypromo.common.DeviceAudioInfo;
import pellevan.saypromo.common.DeviceAudioInfoKt;
import pellevan.saypromo.common.DeviceInfo;
import pellevan.saypromo.common.DeviceInfoKt;
import pellevan.saypromo.common.EventsEngine;
import pellevan.saypromo.common.EventsEngineKt;
import pellevan.saypromo.common.FreeSpaceChecker;
import pellevan.saypromo.common.FreeSpaceCheckerKt;
import pellevan.saypromo.common.GzipDecompressor;
import pellevan.saypromo.common.GzipDecompressorKt;
import pellevan.saypromo.common.JsParamsParser;
import pellevan.saypromo.common.JsParamsParserKt;
import pellevan.saypromo.common.LinkMapper;
import pellevan.saypromo.common.LinkMapperKt;
import pellevan.saypromo.common.SdkVersion;
import pellevan.saypromo.common.SdkVersionKt;
import pellevan.saypromo.common.TemplateCacheLoader;
import pellevan.saypromo.common.TemplateCacheLoaderKt;
import pellevan.saypromo.common.TokenLoader;
import pellevan.saypromo.common.TokenLoaderKt;
import pellevan.saypromo.common.ZipExtractor;
import pellevan.saypromo.common.ZipExtractorKt;
import pellevan.saypromo.manager.AdScreenDataManager;
import pellevan.saypromo.manager.AdScreenDataManagerKt;
import pellevan.saypromo.manager.CreativePackageManager;
import pellevan.saypromo.manager.CreativePackageManagerKt;
import pellevan.saypromo.manager.DownloadManager;
import pellevan.saypromo.manager.DownloadManagerKt;
import pellevan.saypromo.manager.EventsManager;
import pellevan.saypromo.manager.EventsManagerKt;
import pellevan.saypromo.manager.FilesManager;
import pellevan.saypromo.manager.FilesManagerKt;
import pellevan.saypromo.manager.JsonManager;
import pellevan.saypromo.manager.JsonManagerKt;
import pellevan.saypromo.manager.UrlManager;
import pellevan.saypromo.manager.UrlManagerKt;
import pellevan.saypromo.platform.AvailableStorageMemory;
import pellevan.saypromo.platform.AvailableStorageMemoryKt;
import pellevan.saypromo.platform.NetworkClient;
import pellevan.saypromo.platform.NetworkClientKt;
import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.common.IdGenerator;
import pellevan.shared.common.Md5Generator;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.Base64Manager;
import pellevan.shared.manager.Base64ManagerKt;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.ok_http.CronetProviders;
import pellevan.shared.platform.AdvertisingClient;
import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.platform.SettingsProperty;
import pellevan.shared.platform.SystemInfo;
import pellevan.shared.util.CoroutineScopeKt;
import pellevan.shared.util.OkHttpClientBuilderKt;

import com.google.net.cronet.okhttptransport.CronetInterceptor;

/**
 * Holds only static members; its one piece of state is the cached locator field.
 */
public abstract class SayPromoServiceLocatorKt {
    /**
     * Shared by both getter pairs and null until the first getter call; nothing here resets it. It
     * is read and written only inside the static synchronized getters, which lock on the same
     * class object, so two threads cannot create two locators.
     */
    private static SayPromoServiceLocator sayPromoServiceLocator;

    /**
     * Dependencies are derived from the Context only on the first call. Once a locator exists the
     * argument is ignored, so a later caller with a different Context still gets the locator built
     * from the first one.
     */
    public static final synchronized SayPromoServiceLocator getSayPromoServiceLocator(Context context) {
        return sayPromoServiceLocator == null ? initSayPromoServiceLocator(context) : sayPromoServiceLocator;
    }

    /**
     * Runs only while the getter above holds the class lock. It builds the default
     * SayPromo.Dependencies for this context, wraps them in a new locator and caches that locator
     * before returning it.
     */
    private static SayPromoServiceLocator initSayPromoServiceLocator(Context context) {
        SayPromoServiceLocator SayPromoServiceLocator = SayPromoServiceLocatorKt.SayPromoServiceLocator(
                SayPromo.Dependencies.Companion.create(context));
        sayPromoServiceLocator = SayPromoServiceLocator;
        return SayPromoServiceLocator;
    }

    /**
     * Lets a caller supply its own dependencies, but only the first getter call of either kind
     * decides them. If the Context variant ran first, the dependencies passed here are never used.
     */
    public static final synchronized SayPromoServiceLocator getSayPromoServiceLocator(SayPromo.Dependencies dependencies) {
        return sayPromoServiceLocator == null ? initSayPromoServiceLocator(dependencies) : sayPromoServiceLocator;
    }

    /**
     * Same caching as the Context variant, without the step that derives dependencies from a
     * Context.
     */
    private static SayPromoServiceLocator initSayPromoServiceLocator(SayPromo.Dependencies dependencies) {
        SayPromoServiceLocator SayPromoServiceLocator = SayPromoServiceLocatorKt.SayPromoServiceLocator(dependencies);
        sayPromoServiceLocator = SayPromoServiceLocator;
        return SayPromoServiceLocator;
    }

    /**
     * Creates a fresh locator on every call and leaves the cached field alone. Locators made here
     * share no lazily created components with the singleton or with each other.
     */
    public static final SayPromoServiceLocator SayPromoServiceLocator(SayPromo.Dependencies dependencies) {
        return new DefaultSayPromoServiceLocator(dependencies);
    }

    // Lazily creates the SDK's components and forwards the shared ones to the given dependencies.
    private static final class DefaultSayPromoServiceLocator implements
            SayPromoServiceLocator,
            SayPromoDependencies,
            AdvertisingClient.Dependencies,
            TimeDiffer.Dependencies,
            SystemInfo.Dependencies,
            CurrentDateTime.Dependencies,
            SettingsProperty.Dependencies,
            pellevan.shared.manager.JsonManager.Dependencies,
            DeviceIdManager.Dependencies,
            AdvertisingIdManager.Dependencies,
            AppInfo.Dependencies,
            DeviceInfo.Dependencies,
            SayPromo.Dependencies,
            FreeSpaceChecker.Dependencies,
            UrlManager.Dependencies,
            NetworkClient.Dependencies,
            CacheDirectories.Dependencies,
            AdScreenDataManager.Dependencies,
            AdLoader.Dependencies,
            AdController.Dependencies,
            JsonManager.Dependencies,
            CreativePackageManager.Dependencies,
            TemplateCacheLoader.Dependencies,
            TokenLoader.Dependencies,
            DeviceAudioInfo.Dependencies,
            AdResponseMapper.Dependencies,
            EventsManager.Dependencies,
            EventsEngine.Dependencies,
            FilesManager.Dependencies,
            DownloadManager.Dependencies {

        /**
         * Source of every platform or shared service this class does not build itself; the
         * forwarding getters return its objects unchanged.
         */
        private final SayPromo.Dependencies delegate;

        /**
         * Each field below holds one component behind Kotlin's lazy, whose default mode
         * synchronizes the first access. Each initializer therefore runs at most once even when
         * threads race, and later getValue calls return the stored object, including a stored
         * null.
         */
        private final Lazy<SayPromo> sayPromo$delegate;
        private final Lazy<AvailableStorageMemory> availableStorageMemory$delegate;
        private final Lazy<Base64Manager> base64Manager$delegate;
        private final Lazy<CoroutineScope> coroutineScope$delegate;
        private final Lazy<CoroutineContexts> coroutineContexts$delegate;
        private final Lazy<FreeSpaceChecker> freeSpaceChecker$delegate;
        private final Lazy<UrlManager> urlManager$delegate;
        private final Lazy<NetworkClient> networkClient$delegate;
        private final Lazy<JsonManager> jsonManager$delegate;
        private final Lazy<DeviceAudioInfo> deviceAudioInfo$delegate;
        private final Lazy<DeviceInfo> deviceInfo$delegate;
        private final Lazy<AdResponseMapper> adResponseMapper$delegate;
        private final Lazy<AdLoader> adLoader$delegate;
        private final Lazy<AdScreenDataManager> adScreenDataManager$delegate;
        private final Lazy<ApiVersion> apiVersion$delegate;
        private final Lazy<SdkVersion> sdkVersion$delegate;
        private final Lazy<EventsEngine> eventsEngine$delegate;
        private final Lazy<EventsManager> eventsManager$delegate;
        private final Lazy<CacheDirectories> cacheDirectories$delegate;
        private final Lazy<DownloadManager> downloadManager$delegate;
        private final Lazy<CreativePackageManager> creativePackageManager$delegate;
        private final Lazy<TemplateCacheLoader> templateCacheLoader$delegate;
        private final Lazy<TokenLoader> tokenLoader$delegate;
        private final Lazy<ZipExtractor> zipExtractor$delegate;
        private final Lazy<FilesManager> filesManager$delegate;
        private final Lazy<GzipDecompressor> gzipDecompressor$delegate;
        private final Lazy<DebugFlag> debugFlag$delegate;
        private final Lazy<OkHttpClient> okHttpClient$delegate;
        private final Lazy<CronetProviders> cronetProviders$delegate;
        private final Lazy<CronetProvider> cronetProvider$delegate;
        private final Lazy<CronetEngine> cronetEngine$delegate;
        private final Lazy<Interceptor> cronetInterceptor$delegate;
        private final Lazy<JsParamsParser> jsParamsParser$delegate;
        private final Lazy<LinkMapper> linkMapper$delegate;

        /**
         * Only stores the delegate and registers initializers; no component is built here, so
         * constructing the locator creates no SDK component. By the time any getValue first runs,
         * the locator captured by the initializers is fully constructed.
         */
        DefaultSayPromoServiceLocator(SayPromo.Dependencies dependencies) {
            delegate = dependencies;

            // SayPromo sees the locator only through its SayPromoDependencies interface, which
            // this class implements, so the cast cannot fail.
            sayPromo$delegate = LazyKt.lazy(() -> {
                return SayPromoKt.SayPromo((SayPromoDependencies) this);
            });
            // Factories called with no arguments take nothing from this locator.
            availableStorageMemory$delegate = LazyKt.lazy(() -> {
                return AvailableStorageMemoryKt.AvailableStorageMemory();
            });
            base64Manager$delegate = LazyKt.lazy(() -> {
                return Base64ManagerKt.Base64Manager();
            });
            coroutineScope$delegate = LazyKt.lazy(() -> {
                return CoroutineScopeKt.DefaultCoroutineScope();
            });
            coroutineContexts$delegate = LazyKt.lazy(() -> {
                return createCoroutineContexts();
            });
            // Components built with this fetch their own dependencies through this locator's
            // getters, so a component is created the first time another component asks for it.
            // Component constructors must not form a cycle where A's initializer asks for B while
            // B's asks for A. That would re-enter A's lazy on the same thread before it holds a
            // value.
            freeSpaceChecker$delegate = LazyKt.lazy(() -> {
                return FreeSpaceCheckerKt.FreeSpaceChecker(this);
            });
            urlManager$delegate = LazyKt.lazy(() -> {
                return UrlManagerKt.UrlManager(this);
            });
            networkClient$delegate = LazyKt.lazy(() -> {
                return NetworkClientKt.NetworkClient(this);
            });
            jsonManager$delegate = LazyKt.lazy(() -> {
                return JsonManagerKt.JsonManager(this);
            });
            deviceAudioInfo$delegate = LazyKt.lazy(() -> {
                return DeviceAudioInfoKt.DeviceAudioInfo(this);
            });
            deviceInfo$delegate = LazyKt.lazy(() -> {
                return DeviceInfoKt.DeviceInfo(this);
            });
            adResponseMapper$delegate = LazyKt.lazy(() -> {
                return AdResponseMapperKt.AdResponseMapper(this);
            });
            adLoader$delegate = LazyKt.lazy(() -> {
                return AdLoaderKt.AdLoader(this);
            });
            adScreenDataManager$delegate = LazyKt.lazy(() -> {
                return AdScreenDataManagerKt.AdScreenDataManager(this);
            });
            apiVersion$delegate = LazyKt.lazy(() -> {
                return ApiVersionKt.ApiVersion();
            });
            sdkVersion$delegate = LazyKt.lazy(() -> {
                return SdkVersionKt.SdkVersion();
            });
            eventsEngine$delegate = LazyKt.lazy(() -> {
                return EventsEngineKt.EventsEngine(this);
            });
            eventsManager$delegate = LazyKt.lazy(() -> {
                return EventsManagerKt.EventsManager(this);
            });
            cacheDirectories$delegate = LazyKt.lazy(() -> {
                return CacheDirectoriesKt.CacheDirectories(this);
            });
            downloadManager$delegate = LazyKt.lazy(() -> {
                return DownloadManagerKt.DownloadManager(this);
            });
            creativePackageManager$delegate = LazyKt.lazy(() -> {
                return CreativePackageManagerKt.CreativePackageManager(this);
            });
            templateCacheLoader$delegate = LazyKt.lazy(() -> {
                return TemplateCacheLoaderKt.TemplateCacheLoader(this);
            });
            tokenLoader$delegate = LazyKt.lazy(() -> {
                return TokenLoaderKt.TokenLoader(this);
            });
            zipExtractor$delegate = LazyKt.lazy(() -> {
                return ZipExtractorKt.ZipExtractor();
            });
            filesManager$delegate = LazyKt.lazy(() -> {
                return FilesManagerKt.FilesManager(this);
            });
            gzipDecompressor$delegate = LazyKt.lazy(() -> {
                return GzipDecompressorKt.GzipDecompressor();
            });
            debugFlag$delegate = LazyKt.lazy(() -> {
                return DebugFlagKt.DebugFlag();
            });
            // Built on demand by createOkHttpClient, which pulls in the Cronet chain registered
            // below. That chain is lazy as well, so the order of these registrations does not
            // matter.
            okHttpClient$delegate = LazyKt.lazy(() -> {
                return createOkHttpClient();
            });
            // The Cronet chain runs in four lazy steps: providers, provider, engine, interceptor.
            // Each step reads the previous step's getter, so the first request for the OkHttp
            // client is what triggers them. A null at any step is stored and passed on, and each
            // later step turns it into null too.
            cronetProviders$delegate = LazyKt.lazy(() -> {
                return new CronetProviders(getContext());
            });
            // May yield null; createCronetEngine handles that case rather than this initializer.
            cronetProvider$delegate = LazyKt.lazy(() -> {
                return getCronetProviders().get();
            });
            cronetEngine$delegate = LazyKt.lazy(() -> {
                return createCronetEngine(getCronetProvider());
            });
            // Because lazy stores a null result, an engine or interceptor that failed once is not
            // retried for the life of this locator.
            cronetInterceptor$delegate = LazyKt.lazy(() -> {
                return createCronetInterceptor(getCronetEngine());
            });
            jsParamsParser$delegate = LazyKt.lazy(() -> {
                return JsParamsParserKt.JsParamsParser();
            });
            linkMapper$delegate = LazyKt.lazy(() -> {
                return LinkMapperKt.LinkMapper();
            });
        }

        /**
         * The getters up to getAppInfo forward to the delegate on every call and cache nothing
         * here. Callers get whatever the delegate returns, whether that is the same object or a
         * new one.
         */
        @Override public AdvertisingClient getAdvertisingClient() {
            return delegate.getAdvertisingClient();
        }

        @Override public TimeDiffer getTimeDiffer() {
            return delegate.getTimeDiffer();
        }

        @Override public SystemInfo getSystemInfo() {
            return delegate.getSystemInfo();
        }

        @Override public CurrentDateTime getCurrentDateTime() {
            return delegate.getCurrentDateTime();
        }

        @Override public DateTimeFormatter getDateTimeFormatter() {
            return delegate.getDateTimeFormatter();
        }

        @Override public SettingsProperty getSettingsProperty() {
            return delegate.getSettingsProperty();
        }

        @Override public pellevan.shared.manager.JsonManager getSharedJsonManager() {
            return delegate.getSharedJsonManager();
        }

        @Override public IdGenerator getIdGenerator() {
            return delegate.getIdGenerator();
        }

        @Override public Md5Generator getMd5Generator() {
            return delegate.getMd5Generator();
        }

        @Override public DeviceIdManager getDeviceIdManager() {
            return delegate.getDeviceIdManager();
        }

        @Override public AdvertisingIdManager getAdvertisingIdManager() {
            return delegate.getAdvertisingIdManager();
        }

        @Override public AppInfo getAppInfo() {
            return delegate.getAppInfo();
        }

        /**
         * Unlike the shared services above, DeviceInfo is built here with this locator rather than
         * taken from the delegate.
         */
        @Override public DeviceInfo getDeviceInfo() {
            return (DeviceInfo) deviceInfo$delegate.getValue();
        }

        @Override public SayPromo getSayPromo() {
            return (SayPromo) sayPromo$delegate.getValue();
        }

        /**
         * Context comes from the delegate, and the CronetProviders initializer is built from it.
         */
        @Override public Context getContext() {
            return delegate.getContext();
        }

        @Override public FreeSpaceChecker getFreeSpaceChecker() {
            return (FreeSpaceChecker) freeSpaceChecker$delegate.getValue();
        }

        @Override public UrlManager getUrlManager() {
            return (UrlManager) urlManager$delegate.getValue();
        }

        @Override public NetworkClient getNetworkClient() {
            return (NetworkClient) networkClient$delegate.getValue();
        }

        @Override public CacheDirectories getCacheDirectories() {
            return (CacheDirectories) cacheDirectories$delegate.getValue();
        }

        @Override public AdScreenDataManager getAdScreenDataManager() {
            return (AdScreenDataManager) adScreenDataManager$delegate.getValue();
        }

        @Override public SdkVersion getSdkVersion() {
            return (SdkVersion) sdkVersion$delegate.getValue();
        }

        @Override public ApiVersion getApiVersion() {
            return (ApiVersion) apiVersion$delegate.getValue();
        }

        @Override public CoroutineScope getCoroutineScope() {
            return (CoroutineScope) coroutineScope$delegate.getValue();
        }

        @Override public CoroutineContexts getCoroutineContexts() {
            return (CoroutineContexts) coroutineContexts$delegate.getValue();
        }

        @Override public AdLoader getAdLoader() {
            return (AdLoader) adLoader$delegate.getValue();
        }

        /**
         * Returns this locator itself rather than a new object, so every ad controller sees the
         * same lazily created components as the rest of the SDK.
         */
        @Override public AdController.Dependencies createAdControllerDependencies() {
            return this;
        }

        @Override public JsonManager getJsonManager() {
            return (JsonManager) jsonManager$delegate.getValue();
        }

        @Override public Base64Manager getBase64Manager() {
            return (Base64Manager) base64Manager$delegate.getValue();
        }

        @Override public CreativePackageManager getCreativePackageManager() {
            return (CreativePackageManager) creativePackageManager$delegate.getValue();
        }

        @Override public TemplateCacheLoader getTemplateCacheLoader() {
            return (TemplateCacheLoader) templateCacheLoader$delegate.getValue();
        }

        @Override public DebugFlag getDebugFlag() {
            return (DebugFlag) debugFlag$delegate.getValue();
        }

        @Override public ZipExtractor getZipExtractor() {
            return (ZipExtractor) zipExtractor$delegate.getValue();
        }

        @Override public TokenLoader getTokenLoader() {
            return (TokenLoader) tokenLoader$delegate.getValue();
        }

        @Override public DeviceAudioInfo getDeviceAudioInfo() {
            return (DeviceAudioInfo) deviceAudioInfo$delegate.getValue();
        }

        @Override public AvailableStorageMemory getAvailableStorageMemory() {
            return (AvailableStorageMemory) availableStorageMemory$delegate.getValue();
        }

        @Override public AdResponseMapper getAdResponseMapper() {
            return (AdResponseMapper) adResponseMapper$delegate.getValue();
        }

        /**
         * Forwarded to the delegate like the shared services near the top, not built here.
         */
        @Override public CurrentDuration getCurrentDuration() {
            return delegate.getCurrentDuration();
        }

        @Override public EventsManager getEventsManager() {
            return (EventsManager) eventsManager$delegate.getValue();
        }

        @Override public FilesManager getFilesManager() {
            return (FilesManager) filesManager$delegate.getValue();
        }

        @Override public EventsEngine getEventsEngine() {
            return (EventsEngine) eventsEngine$delegate.getValue();
        }

        @Override public DownloadManager getDownloadManager() {
            return (DownloadManager) downloadManager$delegate.getValue();
        }

        @Override public GzipDecompressor getGzipDecompressor() {
            return (GzipDecompressor) gzipDecompressor$delegate.getValue();
        }

        /**
         * The first call here builds the whole Cronet chain, because createOkHttpClient asks for
         * the interceptor.
         */
        @Override public OkHttpClient getOkHttpClient() {
            return (OkHttpClient) okHttpClient$delegate.getValue();
        }

        @Override
        public JsParamsParser getJsParamsParser() {
            return (JsParamsParser) jsParamsParser$delegate.getValue();
        }

        @Override public LinkMapper getLinkMapper() {
            return (LinkMapper) linkMapper$delegate.getValue();
        }

        private CronetProviders getCronetProviders() {
            return (CronetProviders) cronetProviders$delegate.getValue();
        }

        private CronetProvider getCronetProvider() {
            return (CronetProvider) cronetProvider$delegate.getValue();
        }

        private CronetEngine getCronetEngine() {
            return (CronetEngine) cronetEngine$delegate.getValue();
        }

        private Interceptor getCronetInterceptor() {
            return (Interceptor) cronetInterceptor$delegate.getValue();
        }

        /**
         * Passes Dispatchers.Main as the first argument and Dispatchers.IO as the second; swapping
         * them would swap the roles the factory assigns.
         */
        private CoroutineContexts createCoroutineContexts() {
            return CoroutineContextsKt.CoroutineContexts(Dispatchers.getMain(), Dispatchers.getIO());
        }

        // Routes requests through Cronet when an interceptor could be created.
        private OkHttpClient createOkHttpClient() {
            // Passes a 40-second Duration to the shared timeouts helper. It also turns off
            // retryOnConnectionFailure, so a failed connection reaches the caller instead of being
            // retried by the client.
            OkHttpClient.Builder builder = OkHttpClientBuilderKt.timeouts(new OkHttpClient.Builder(),
                            DurationKt.toDuration(40, DurationUnit.SECONDS))
                    .retryOnConnectionFailure(false);
            // Null when no Cronet provider, engine or interceptor could be made. The client is
            // then built with no extra interceptor and uses OkHttp's own connections.
            Interceptor interceptor = getCronetInterceptor();
            // addInterceptor returns the same builder, so the conditional only decides whether the
            // interceptor is added.
            OkHttpClient.Builder builderWithInterceptor =
                    interceptor != null ? builder.addInterceptor(interceptor) : builder;

            return builderWithInterceptor.build();
        }

        private CronetEngine createCronetEngine(CronetProvider provider) {
            // A null provider means none was found. Returning null lets the interceptor step and
            // then the client fall back in turn.
            if (provider == null) {
                return null;
            }

            // Marks three ad hosts as QUIC-capable on port 443, with 443 as both the server port
            // and the alternate port, and enables QUIC. Cronet's HTTP cache is disabled with a
            // size of zero, so the engine keeps no response cache of its own.
            return
                    safetyBuild(
                            provider.createBuilder()
                                    .addQuicHint("api.ads.example", 443, 443)
                                    .addQuicHint("cdn.ads.example", 443, 443)
                                    .addQuicHint("edge.ads.example", 443, 443)
                                    .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISABLED, 0)
                                    .enableQuic(true));
        }

        private Interceptor createCronetInterceptor(CronetEngine cronetEngine) {
            // Mirrors the null check in createCronetEngine, so a missing engine yields no
            // interceptor rather than an exception.
            if (cronetEngine == null) {
                return null;
            }

            // The cast is to OkHttp's Interceptor type, which the built CronetInterceptor
            // implements.
            return (Interceptor) CronetInterceptor.newBuilder(cronetEngine).build();
        }

        // Returns null if the engine cannot be built.
        private CronetEngine safetyBuild(CronetEngine.Builder builder) {
            // Catching Throwable rather than Exception also covers Errors thrown while the engine
            // is built. The caller gets null and the client falls back to OkHttp's own transport,
            // with nothing logged or rethrown.
            try {
                return builder.build();
            } catch (Throwable ex) {
                return null;
            }
        }
    }
}
