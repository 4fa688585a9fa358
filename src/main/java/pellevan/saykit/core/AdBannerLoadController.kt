/*
 * Keeps up to two banners ready, a base banner and a backup (bidding) banner, each fetched by its
 * own loader. initIfNeeded must run first: it builds the loaders from the given ad unit ids and
 * turns on enabled and fallbackEnabled, and until then loadIfNeeded returns at once. loadIfNeeded
 * launches a job on scope that calls loadBanner with growing delays until a base banner is held.
 * loadBanner fills the empty base slot, then the empty backup slot, and emits fetch, load and
 * error events on requestChannel. Both slots are read and written under lock, and showing a banner
 * clears its slot through clearLoadedBanner so a later load refills it.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlin.math.min
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pellevan.saykit.core.BooleanFlags.isEnabled

/**
 * baseType tags the base slot's requests and events, and biddingType tags the backup slot's; the
 * dependency interface is implemented by delegating to services.
 */
internal class AdBannerLoadController(
    private val baseType: AdFormatType,
    private val biddingType: AdFormatType,
    services: BannerLoadControllerDependencies,
) : BannerLoadControllerDependencies by services, StatusRepository {
    /**
     * Set true at the start of loadBanner and false on both of its return paths; loadIfNeeded
     * skips while it is true.
     */
    private var loadInProgress = false
    /**
     * Turned on by initIfNeeded once a base ad id and loader factory exist; it gates loadIfNeeded
     * and the base request in loadBanner.
     */
    private var enabled = false
    /**
     * True only when initIfNeeded received a backup ad id; without it loadBanner stops after the
     * base slot.
     */
    private var fallbackEnabled = false
    /**
     * Guards only the two banner slots; the other fields are read and written without it.
     */
    private val lock = Any()
    private var loadedBanner: AdBannerView? = null
    private var loadedBackupBanner: AdBannerView? = null
    /**
     * The running retry loop, kept so a new loadIfNeeded can cancel it.
     */
    private var loadJob: Job? = null
    /**
     * Created with no replay, so a collector of events sees only events emitted after it
     * subscribes.
     */
    private val requestChannel = MutableSharedFlow<Any>()
    private var baseLoader: AdUnitLoader? = null
    private var backupLoader: AdUnitLoader? = null
    /**
     * Set at the end of initIfNeeded when an amazonAdId is given; base requests pass it, bidding
     * requests pass null.
     */
    private var adContext: SdkMarker2? = null

    /**
     * The last non-null floor given to loadIfNeeded with its coefficient; loadBaseBanner clears
     * both when it retries without a floor.
     */
    private var baseFloor: Float? = null
    private var floorCoefficient: Float? = null
    /**
     * Set before any check in initIfNeeded, so a call that returns early (no ids, no mediation
     * type, null base id) is never redone.
     */
    private var initialized = false

    fun getLoadedBanner(): AdBannerView? = synchronized(lock) { loadedBanner }

    fun setBackupBanner(banner: AdBannerView?) = synchronized(lock) { loadedBackupBanner = banner }

    fun getBackupBanner(): AdBannerView? = synchronized(lock) { loadedBackupBanner }

    /** The fetch, load and error events of this repository's requests. */
    val events: Flow<Any> get() = requestChannel

    /** The base slot, as the banner's load loop reads it. */
    fun getBaseBanner(): AdBannerView? = getLoadedBanner()

    /** The backup (bidding) slot, as the banner's load loop reads it. */
    fun getBiddingBanner(): AdBannerView? = getBackupBanner()

    /** The load loop shows the banner of adUnitId: its slot is cleared so the next load refills it. */
    fun setAdUnitId(adUnitId: String) = clearLoadedBanner(adUnitId)

    fun load(baseFloor: Float?, floorCoefficient: Float?) = loadIfNeeded(baseFloor, floorCoefficient)

    /**
     * Each slot is compared with adId separately, so both are cleared if they hold the same ad
     * unit; the check and the clear take the lock separately.
     */
    fun clearLoadedBanner(adId: String) {
        logger.logDebug("[AdBannerLoadController][clearLoadedBanner] adId=$adId")
        if (getLoadedBanner()?.adInfo?.adUnitId == adId) {
            logger.logDebug("[AdBannerLoadController][clearLoadedBanner] Cleared $baseType")
            synchronized(lock) { loadedBanner = null }
        }
        if (getBackupBanner()?.adInfo?.adUnitId == adId) {
            logger.logDebug("[AdBannerLoadController][clearLoadedBanner] Cleared $biddingType")
            setBackupBanner(null)
        }
    }

    /**
     * Returns early when not initialized, while a load is running, or when both slots are full;
     * otherwise starts a fresh retry loop.
     */
    fun loadIfNeeded(baseFloor: Float?, floorCoefficient: Float?) {
        logger.logDebug("[AdBannerLoadController][loadIfNeeded][${baseType.value}] baseFloor=$baseFloor, floorCoefficient=$floorCoefficient")
        if (!enabled) return

        if (loadInProgress) {
            logger.logDebug("[AdBannerLoadController][loadIfNeeded][${baseType.value}] Skip: load already in progress")
            return
        }

        // A held base banner alone does not skip. Without fallback the backup slot stays null
        // unless set from outside, so this passes and loadBanner then returns true at once.
        val alreadyLoaded = getLoadedBanner() != null && getBackupBanner() != null
        if (alreadyLoaded) {
            logger.logDebug("[AdBannerLoadController][loadIfNeeded][${baseType.value}] Skip: ad already loaded")
            return
        }

        // A null baseFloor keeps the stored floor and coefficient; a non-null one replaces both,
        // even when the coefficient is null.
        if (baseFloor != null) {
            this.baseFloor = baseFloor
            this.floorCoefficient = floorCoefficient
        }

        // Any earlier job is cancelled before the new one starts, so only one retry loop runs.
        loadJob?.cancel()
        loadJob = scope.launch {
            retryUntilLoaded { loadBanner() }
        }
    }

    // Repeats the block until it succeeds, backing off 2, 4, 8, 16, 16... seconds
    internal suspend fun retryUntilLoaded(block: suspend () -> Boolean) {
        // attempt is capped at 4, so waits go 2^1=2 s up to 2^4=16 s and stay there; there is no
        // retry limit, and the loop ends only when block returns true or the job is cancelled.
        var attempt = 0
        while (!block()) {
            attempt = min(4, attempt + 1)
            val delaySeconds = 2.0.pow(attempt).toInt()
            delay(delaySeconds.seconds)
        }
    }

    /**
     * Returns true exactly when a base banner is held at the end, so the retry loop repeats only
     * for a missing base banner, never for a missing backup.
     */
    internal suspend fun loadBanner(): Boolean {
        loadInProgress = true

        // The base request runs only for an empty slot; a failed request writes null to it.
        if (enabled && getLoadedBanner() == null) {
            val startedAt = currentDuration.value
            val baseBanner = loadBaseBanner()
            if (baseBanner != null) {
                val requestTime = timeDiffer.getDiff(startedAt)
                // The event is emitted before the banner is stored; hasBackup reports whether the
                // backup slot was already filled.
                emitEvent(
                    requestChannel,
                    LoadEvent(
                        adUnit = baseBanner.adInfo,
                        height = baseBanner.height,
                        duration = requestTime,
                        type = baseBanner.type,
                        floor = baseBanner.floor,
                        floorIndex = baseBanner.floorIndex,
                        floorCoefficient = baseBanner.floorCoefficient,
                        hasBackup = getBackupBanner() != null,
                    )
                )
                synchronized(lock) { loadedBanner = baseBanner }
            } else {
                synchronized(lock) { loadedBanner = null }
            }
        }

        // The backup stage is skipped when fallback is off or the backup slot is already filled.
        if (!fallbackEnabled || getBackupBanner() != null) {
            loadInProgress = false
            return (getLoadedBanner() != null)
        }

        val startedAtBid = currentDuration.value

        // Whether a base banner is held picks the bidding strategy: one request without a floor,
        // or the configured floor ladder.
        val backupBanner = loadBiddingBanner(hasLoaded = getLoadedBanner() != null)
        if (backupBanner != null) {
            val requestTime = timeDiffer.getDiff(startedAtBid)
            emitEvent(
                requestChannel,
                LoadEvent(
                    adUnit = backupBanner.adInfo,
                    height = backupBanner.height,
                    duration = requestTime,
                    type = backupBanner.type,
                    floor = backupBanner.floor,
                    floorIndex = backupBanner.floorIndex,
                    floorCoefficient = backupBanner.floorCoefficient,
                    hasBackup = getLoadedBanner() != null,
                )
            )
            setBackupBanner(backupBanner)
        } else {
            setBackupBanner(null)
        }

        loadInProgress = false
        // A failed backup still returns true here if the base banner is held.
        return (getLoadedBanner() != null)
    }

    /**
     * Returns null when initIfNeeded has not set baseLoader, which the retry loop treats as a
     * failure.
     */
    private suspend fun loadBaseBanner(): AdBannerView? {
        val loader = baseLoader ?: return null

        val adUnitId = loader.adUnitId
        // The floor is baseFloor times the coefficient (1 when null) times 1000: baseFloor 0.5
        // with coefficient 1.2 gives 600, with no coefficient 500; a null baseFloor requests
        // without a floor.
        val requestFloor = baseFloor?.let {
            it * (floorCoefficient ?: 1.0f) * 1000
        }
        // The id is made only when the remote flag is on, otherwise null; the same value goes into
        // the payload and onto the returned banner.
        val requestId = if (!isEnabled(remoteConfigOption.config.runtime.banner_imp_cd_id)) null else idGenerator.generate(16)

        val requestPayload = payloadBuilder.buildPayload(requestId)

        val started = currentDuration.value
        trackFetchEvent(
            adUnitId = adUnitId,
            type = baseType,
            floor = requestFloor,
            floorCoefficient = floorCoefficient,
        )
        val result = loader.requestAd(requestFloor, adContext, requestPayload)
        logger.logDebug("[AdBannerLoadController][loadBaseBanner][$baseType] load result=$result")
        return when (result) {
            is SuccessResult -> result.banner.apply {
                floor = requestFloor
                floorIndex = null
                floorCoefficient = this@AdBannerLoadController.floorCoefficient
                this.requestId = requestId
            }

            is FailureResult -> {
                val duration = timeDiffer.getDiff(started)
                trackLoadErrorEvent(
                    error = result.error,
                    duration = duration,
                    adUnitId = adUnitId,
                    type = baseType,
                    floor = requestFloor,
                    floorCoefficient = floorCoefficient,
                )
                // A second request is made only when the error's isCached() is true and a floor
                // was used; any other failure returns null.
                if (!result.error.isCached() || baseFloor == null) return null

                // Retry once without a floor
                baseFloor = null
                floorCoefficient = null

                val retryStarted = currentDuration.value
                trackFetchEvent(
                    adUnitId = adUnitId,
                    type = baseType,
                )
                val retryResult = loader.requestAd(null, adContext, requestPayload)
                logger.logDebug("[AdBannerLoadController][loadBaseBanner][$baseType] load result=$retryResult")
                when (retryResult) {
                    is SuccessResult -> retryResult.banner.apply {
                        this.requestId = requestId
                    }

                    is FailureResult -> {
                        val retryDuration = timeDiffer.getDiff(retryStarted)
                        trackLoadErrorEvent(
                            error = retryResult.error,
                            duration = retryDuration,
                            adUnitId = adUnitId,
                            type = baseType,
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * Without a base banner, one no-floor request is made; with one, the configured floors are
     * tried in order.
     */
    private suspend fun loadBiddingBanner(hasLoaded: Boolean): AdBannerView? {
        val loader = backupLoader ?: return null

        val adUnitId = loader.adUnitId
        val requestId = if (!isEnabled(remoteConfigOption.config.runtime.banner_imp_cd_id)) null else idGenerator.generate(16)
        val requestPayload = payloadBuilder.buildPayload(requestId)
        if (!hasLoaded) {
            val started = currentDuration.value
            trackFetchEvent(
                adUnitId = adUnitId,
                type = biddingType,
            )
            // No floor and no adContext for this request; a failure emits an error event and
            // returns null.
            val result = loader.requestAd(null, null, requestPayload)
            logger.logDebug("[AdBannerLoadController][loadBiddingBanner][$biddingType] load result=$result")
            return when (result) {
                is SuccessResult -> result.banner.apply {
                    this.requestId = requestId
                }

                is FailureResult -> {
                    val duration = timeDiffer.getDiff(started)
                    trackLoadErrorEvent(
                        error = result.error,
                        duration = duration,
                        adUnitId = adUnitId,
                        type = biddingType,
                    )
                    null
                }
            }
        }

        // The base banner is loaded: try each configured floor in turn
        val floors = (if (biddingType == AdFormatType.NativeBidding) {
            connectivity.config.banner.nativeFloors
        } else {
            connectivity.config.banner.bannerFloors
        }) ?: return null

        // Floors are tried in list order and the first success returns; each failure emits an
        // error event with its index. For [3.0, 1.5], 3.0 is index 0, and only if it fails is 1.5
        // requested as index 1. A null entry is requested with no floor.
        floors.map { it?.toFloat() }.forEachIndexed { index, floor ->
            val started = currentDuration.value
            trackFetchEvent(
                adUnitId = adUnitId,
                type = biddingType,
                floor = floor,
                floorIndex = index,
            )
            val result = loader.requestAd(floor, null, requestPayload)
            logger.logDebug("[AdBannerLoadController][loadBiddingBanner][$biddingType] load result=$result")
            when (result) {
                is SuccessResult -> return result.banner.apply {
                    this.floor = floor
                    floorIndex = index
                    floorCoefficient = null
                    this.requestId = requestId
                }

                is FailureResult -> {
                    val duration = timeDiffer.getDiff(started)
                    trackLoadErrorEvent(
                        error = result.error,
                        duration = duration,
                        adUnitId = adUnitId,
                        type = biddingType,
                        floor = floor,
                        floorIndex = index,
                    )
                }
            }
        }
        // Reached when every floor failed or the list was empty.
        return null
    }

    /**
     * With two or more ids the last is the base id and the first the backup id, and a single id
     * becomes the base only: ["a","b","c"] gives base "c" and backup "a". More than two ids are
     * logged as an error but still used this way.
     */
    suspend fun initIfNeeded(adIds: List<String?>?, amazonAdId: String?) {
        if (initialized) return
        initialized = true

        logger.logDebug("[AdBannerLoadController][initIfNeeded] adIds=$adIds, amazonAdId=$amazonAdId")
        val loaderType = connectivity.config.banner.mediationType
        if (adIds.isNullOrEmpty() || loaderType == null) return

        if (adIds.size > 2) {
            val listType = object : TypeToken<List<String>>() {}.type
            analytics.log(
                "sk_error",
                message = gson.toJsonTree(adIds, listType).toString(),
                source = baseType.value,
            )
        }

        // An empty floor list is only logged; the backup loader is still created, but bidding
        // after a base load then makes no request.
        if (adIds.size > 1) {
            val biddingFloors = if (biddingType == AdFormatType.NativeBidding) {
                connectivity.config.banner.nativeFloors
            } else {
                connectivity.config.banner.bannerFloors
            }
            if (biddingFloors.isNullOrEmpty()) {
                analytics.log(
                    "sk_error",
                    message = "floor list is empty",
                    source = baseType.value,
                )
            }
        }

        val baseAdId = if (adIds.size > 1) adIds.last() else adIds.first()
        val backupAdId = if (adIds.size > 1) adIds.first() else null

        val delegate = registry
        // The mediation type picks the loader factory used for both slots.
        val loaderFactory = when (loaderType) {
            MediationType.Max -> delegate.primaryLoaderFactory()
            MediationType.Admob -> delegate.secondaryLoaderFactory()
        }

        // Returning here leaves enabled false, so loads never start, and initialized stays true,
        // so this is not retried.
        if (baseAdId == null) {
            logger.logError("[AdBannerLoadController][initIfNeeded] baseUnitId = null")
            return
        }
        // Both native types use createFallbackAdLoader; every other type uses createAdLoader.
        val loader = if (baseType == AdFormatType.NativeBase || baseType == AdFormatType.NativeBidding) {
            loaderFactory.createFallbackAdLoader(baseAdId, baseType)
        } else {
            loaderFactory.createAdLoader(baseAdId, baseType)
        }
        // enabled is on before the loader is ready, so a load started during awaitReady finds
        // baseLoader null, gets no banner and enters the retry delays.
        enabled = true
        loader.awaitReady()
        baseLoader = loader

        if (backupAdId != null) {
            val backup = if (baseType == AdFormatType.NativeBase || baseType == AdFormatType.NativeBidding) {
                loaderFactory.createFallbackAdLoader(backupAdId, biddingType)
            } else {
                loaderFactory.createAdLoader(backupAdId, biddingType)
            }
            // The same ordering holds for the backup: until backupLoader is set, loadBiddingBanner
            // returns null.
            fallbackEnabled = true
            backup.awaitReady()
            backupLoader = backup
        }

        // The resolved source's bannerWidth and bannerHeight are passed as the first two arguments
        // of policy.loadBanner together with amazonAdId.
        adContext = if (amazonAdId == null) {
            null
        } else {
            val loadedConfig = registry.resolveSource(loaderType)
            val repo = policy
            val timeoutMillis = loadedConfig.bannerWidth()
            val maxRetries = loadedConfig.bannerHeight()
            repo.loadBanner(timeoutMillis, maxRetries, amazonAdId)
        }
    }

    /**
     * Emitted right before each request; null floor fields mean the request carried no floor or
     * came from no floor list.
     */
    suspend fun trackFetchEvent(
        adUnitId: String,
        type: AdFormatType,
        floor: Float? = null,
        floorIndex: Int? = null,
        floorCoefficient: Float? = null,
    ) {
        logger.logDebug("[AdBannerLoadController][trackFetchEvent] adUnitId=$adUnitId, type=$type, floor=$floor, floorIndex=$floorIndex, floorCoefficient=$floorCoefficient")
        emitEvent(
            requestChannel,
            FetchEvent(
                adUnitId = adUnitId,
                type = type,
                floor = floor,
                floorIndex = floorIndex,
                floorCoefficient = floorCoefficient,
            )
        )
    }

    /**
     * Emitted on each failed request, with duration measured from that request's own start and the
     * same floor fields as its fetch event.
     */
    suspend fun trackLoadErrorEvent(
        error: AdError3,
        duration: Duration,
        adUnitId: String,
        type: AdFormatType,
        floor: Float? = null,
        floorIndex: Int? = null,
        floorCoefficient: Float? = null,
    ) {
        logger.logDebug("[AdBannerLoadController][trackLoadErrorEvent] error=$error, duration=$duration, adUnitId=$adUnitId, type=$type, floor=$floor, floorIndex=$floorIndex, floorCoefficient=$floorCoefficient")
        emitEvent(
            requestChannel,
            BannerErrorEvent(
                error = error,
                duration = duration,
                adUnitId = adUnitId,
                type = type,
                floor = floor,
                floorIndex = floorIndex,
                floorCoefficient = floorCoefficient,
            )
        )
    }
}
