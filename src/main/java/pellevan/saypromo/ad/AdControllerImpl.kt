/*
 * Runs one ad through the states Empty, Loading, Loaded, Displayed and Destroyed, all held in
 * adControllerState. onLoad starts a load coroutine and a timeout coroutine on a shared scope.
 * Their outcomes come back through synchronized handlers that act only while the state is still
 * Loading, so whichever of timeout, error, success or onDestroy acts first decides the result and
 * later arrivals do nothing. onShow claims the screen slot and starts the activity; the activity
 * then reports back through the UI callbacks, which act only in Displayed and otherwise send a
 * request_invalid_state debug event. Each tracking URL comes from a template in AdData, gets
 * client_time added, and is sent through eventsManager.
 */
package pellevan.saypromo.ad

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import pellevan.saypromo.SayPromoAdLoadCallback
import pellevan.saypromo.SayPromoAdLoadError
import pellevan.saypromo.SayPromoAdLoadResult
import pellevan.saypromo.SayPromoAdShowCallback
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoAdShowResult
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.model.data.AdData
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.platform.AdActivityLauncher
import pellevan.saypromo.util.ThrowableKt
import pellevan.saypromo.util.replaceQuery
import pellevan.shared.util.DefaultCoroutineScope
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.clear
import pellevan.shared.util.destroy
import pellevan.shared.util.ignoreErrorCoroutineContext
import pellevan.shared.util.nonCancelableCoroutineContext
import pellevan.shared.util.throwIfCancel

internal class AdControllerImpl(
    var adControllerState: AdControllerState,
    dependencies: AdController.Dependencies,
) : AdController, AdController.Dependencies by dependencies {

    /**
     * Holds both the load job and the timeout job started by onLoad; removeFiles calls clear on it
     * before starting its own cleanup job and calls destroy on it when that job ends.
     */
    private val coroutineScope = DefaultCoroutineScope()

    /**
     * Skips entries with a blank key or a blank value and applies the rest in map order; a null
     * map leaves the builder unchanged. For example {"a":"1", "":"x", "b":" "} applies only a=1.
     */
    private fun HttpUrl.Builder.applyParams(
        params: Map<String, String>?,
        replace: (HttpUrl.Builder, String, String) -> Unit = { builder, key, value -> builder.replaceQuery(key, value) },
    ): HttpUrl.Builder {
        params?.asSequence()?.filter { (k, v) -> k.isNotBlank() && v != null && v.isNotBlank() }?.forEach { (k, v) ->
            replace(this, k, v)
        }
        return this
    }

    /**
     * Produces the client_time value attached to every tracking URL by formatting the current
     * value of currentDuration.
     */
    private fun getClientTime(): String {
        return dateTimeFormatter.format(currentDuration.getValue())
    }

    /**
     * Fires from the timeout coroutine. If the load already finished, failed or was destroyed, the
     * state is no longer Loading and this returns without doing anything.
     */
    @Synchronized
    private fun onLoadCancelWithTimeout() {
        val state = adControllerState

        if (state !is AdControllerState.Loading) return

        val adParamsData = state.adParamsData
        // The state moves to Destroyed before tracking and the callback, so any load result that
        // arrives later is ignored by the Loading checks.
        this.adControllerState = AdControllerState.Destroyed(adParamsData)

        // state.adData is still null if the timeout fires before the ad data arrived; trackError
        // then sends nothing.
        this.trackLoadError(state.adData, "Cancel: internal")
        this.trackDebug(adParamsData, "request_end_cancel", "internal")
        this.removeFiles(adParamsData.resourceId)

        // The message includes the same TIMEOUT constant that onLoad passes to delay.
        val loadError = SayPromoAdLoadError.Timeout("Timeout error ($TIMEOUT)")
        state.sayPromoAdLoadCallback.onError(loadError)
    }

    /**
     * Receives any exception from the load coroutine except cancellation. Like the other load
     * handlers, it acts only while the state is Loading.
     */
    @Synchronized
    private fun onLoadError(throwable: Throwable) {
        val state = adControllerState

        if (state !is AdControllerState.Loading) return

        val adParamsData = state.adParamsData
        this.adControllerState = AdControllerState.Destroyed(adParamsData)

        // Each known SayPromoThrowable subtype maps to the load error of the same name; any other
        // throwable becomes Unknown.
        val loadError = when (throwable) {
            is SayPromoThrowable.IoFile -> SayPromoAdLoadError.IoFile(ThrowableKt.getAsFormattedMessage(throwable))
            is SayPromoThrowable.IoServer -> SayPromoAdLoadError.IoServer(ThrowableKt.getAsFormattedMessage(throwable))
            is SayPromoThrowable.NoFill -> SayPromoAdLoadError.NoFill(ThrowableKt.getAsFormattedMessage(throwable))
            is SayPromoThrowable.NoInternet -> SayPromoAdLoadError.NoInternet(ThrowableKt.getAsFormattedMessage(throwable))
            is SayPromoThrowable.NoSpace -> SayPromoAdLoadError.NoSpace(ThrowableKt.getAsFormattedMessage(throwable))
            is SayPromoThrowable.Parse -> SayPromoAdLoadError.Parse(ThrowableKt.getAsFormattedMessage(throwable))
            is SayPromoThrowable.Server -> SayPromoAdLoadError.Server(ThrowableKt.getAsFormattedMessage(throwable))
            else -> SayPromoAdLoadError.Unknown(ThrowableKt.getAsFormattedMessage(throwable))
        }

        this.trackLoadError(state.adData, loadError.message)

        // The generic request_end_error event is always sent, followed by one event for the
        // specific error kind.
        this.trackDebug(adParamsData, "request_end_error")

        when (loadError) {
            is SayPromoAdLoadError.IoFile -> this.trackDebug(adParamsData, "request_error_io_file", loadError.message)
            is SayPromoAdLoadError.IoServer -> this.trackDebug(adParamsData, "request_error_io_server", loadError.message)
            is SayPromoAdLoadError.NoFill -> this.trackDebug(adParamsData, "request_error_no_fill", loadError.message)
            is SayPromoAdLoadError.NoInternet -> this.trackDebug(adParamsData, "request_error_no_internet", loadError.message)
            is SayPromoAdLoadError.NoSpace -> this.trackDebug(adParamsData, "request_error_no_space", loadError.message)
            is SayPromoAdLoadError.Parse -> this.trackDebug(adParamsData, "request_error_parse", loadError.message)
            is SayPromoAdLoadError.Server -> this.trackDebug(adParamsData, "request_error_server", loadError.message)
            else -> this.trackDebug(adParamsData, "request_error_unknown", loadError.message)
        }

        // Cleanup and tracking run before the caller's callback, so the state is already Destroyed
        // when onError is called.
        this.removeFiles(adParamsData.resourceId)
        state.sayPromoAdLoadCallback.onError(loadError)
    }

    /**
     * Stores the parsed ad data in the Loading state before its creative is downloaded. This lets
     * a later timeout, error or external cancel report to that ad's error URL. The load callback
     * is kept.
     */
    @Synchronized
    private fun onLoadSuccessData(adData: AdData) {
        val state = adControllerState

        if (state !is AdControllerState.Loading) return

        this.adControllerState = AdControllerState.Loading(state.adParamsData, state.sayPromoAdLoadCallback, adData)
    }

    /**
     * Final step of a load that succeeded. The Loading check makes it a no-op if a timeout or
     * onDestroy came first.
     */
    @Synchronized
    private fun onLoadSuccessFull(loadedState: AdData) {
        val state = adControllerState

        if (state !is AdControllerState.Loading) return

        val adParamsData = state.adParamsData
        this.adControllerState = AdControllerState.Loaded(loadedState, adParamsData)

        this.trackLoad(loadedState)

        this.trackDebug(adParamsData, "request_end_success")

        state.sayPromoAdLoadCallback.onSuccess(loadedState.requestId)
    }

    /**
     * The cleanup job runs with the non-cancelable and error-ignoring contexts, so clearCreative
     * still runs after clear has been called on the scope. The scope is destroyed only after the
     * files are gone.
     */
    private fun removeFiles(filesId: String) {
        clear(coroutineScope)
        coroutineScope.launch(coroutineContexts.work + ignoreErrorCoroutineContext + nonCancelableCoroutineContext) {
            filesManager.clearCreative(filesId)
            destroy(coroutineScope)
        }
    }

    /**
     * Shared teardown for hidden, destroyed and failed displays. Clearing adScreenDataManager
     * releases the slot that onShow claimed with set. Callers call the show callback after this
     * returns.
     */
    private fun stopUi(adParamsData: AdParamsData) {
        this.adControllerState = AdControllerState.Destroyed(adParamsData)

        this.adScreenDataManager.clear()
        this.removeFiles(adParamsData.resourceId)
    }

    /**
     * Does nothing if the ad has no click URL. The __ORIGIN__ placeholder is filled from origin,
     * client_time is set, and the caller's params are applied last.
     */
    private fun trackClick(loadedState: AdData, origin: String, params: Map<String, String>?) {
        val trackClickUrl = loadedState.trackClickHttpUrl ?: return
        val url = trackClickUrl.newBuilder()
            .replaceQuery(trackClickUrl, "__ORIGIN__", origin)
            .replaceQuery("client_time", getClientTime())
            .applyParams(params)
            .build()
        this.eventsManager.track(url)
    }

    private fun trackClose(loadedState: AdData) {
        val trackCloseUrl = loadedState.trackCloseHttpUrl ?: return
        val url = trackCloseUrl.newBuilder()
            .replaceQuery("client_time", getClientTime())
            .build()
        this.eventsManager.track(url)
    }

    private fun trackDebug(adParamsData: AdParamsData, event: String, reason: String? = null, timeMs: Long? = null) {
        this.eventsManager.trackDebug(adParamsData, event, reason, timeMs)
    }

    /**
     * Sends nothing when the ad data never arrived, for example on a timeout before the loader
     * returned, or when the ad has no error URL.
     */
    private fun trackError(loadedState: AdData?, extra: String) {
        if (loadedState == null) return
        val trackErrorUrl = loadedState.trackErrorHttpUrl ?: return
        val url = trackErrorUrl.newBuilder()
            .replaceQuery("client_time", getClientTime())
            .replaceQuery("extra", extra)
            .build()
        this.eventsManager.track(url)
    }

    /**
     * Fills the __EVENT__, __EXTRA__ and __ORIGIN__ placeholders in the event URL, then sets
     * client_time and applies the caller's params last.
     */
    private fun trackEvent(loadedState: AdData, event: String, extra: String, origin: String, params: Map<String, String>?) {
        val trackEventUrl = loadedState.trackEventHttpUrl ?: return
        val url = trackEventUrl.newBuilder()
            .replaceQuery(trackEventUrl, "__EVENT__", event)
            .replaceQuery(trackEventUrl, "__EXTRA__", extra)
            .replaceQuery(trackEventUrl, "__ORIGIN__", origin)
            .replaceQuery("client_time", getClientTime())
            .applyParams(params)
            .build()
        this.eventsManager.track(url)
    }

    private fun trackImpression(loadedState: AdData) {
        val trackImpressionUrl = loadedState.trackImpressionHttpUrl ?: return
        val url = trackImpressionUrl.newBuilder()
            .replaceQuery("client_time", getClientTime())
            .build()
        this.eventsManager.track(url)
    }

    /**
     * Reports a call made in the wrong state. Empty has no AdParamsData, so one is built from the
     * current time, resourceId and placeId, in the same way onLoad builds it. The reason reads,
     * for example, "onShow: Empty".
     */
    private fun trackInvalidState(state: AdControllerState, action: String) {
        val adParamsData: AdParamsData
        val stateName: String

        when (state) {
            is AdControllerState.Destroyed -> {
                adParamsData = state.adParamsData
                stateName = "Destroyed"
            }
            is AdControllerState.Displayed -> {
                adParamsData = state.adParamsData
                stateName = "Displayed"
            }
            is AdControllerState.Empty -> {
                adParamsData = AdParamsData(currentDuration.getValue(), state.resourceId, state.placeId)
                stateName = "Empty"
            }
            is AdControllerState.Loaded -> {
                adParamsData = state.adParamsData
                stateName = "Loaded"
            }
            is AdControllerState.Loading -> {
                adParamsData = state.adParamsData
                stateName = "Loading"
            }
        }

        this.trackDebug(adParamsData, "request_invalid_state", "$action: $stateName")
    }

    private fun trackLoad(loadedState: AdData) {
        val trackLoadUrl = loadedState.trackLoadHttpUrl ?: return
        val url = trackLoadUrl.newBuilder()
            .replaceQuery("client_time", getClientTime())
            .build()
        this.eventsManager.track(url)
    }

    /**
     * A null extra becomes the text "null" through string templating, giving "[load] null".
     */
    private fun trackLoadError(loadedState: AdData?, extra: String?) {
        this.trackError(loadedState, "[load] $extra")
    }

    private fun trackShowError(loadedState: AdData, extra: String?) {
        this.trackError(loadedState, "[impression] $extra")
    }

    /**
     * Clicks are tracked only while displayed; in any other state only the invalid-state event is
     * sent.
     */
    @Synchronized
    override fun onClick(origin: String, params: Map<String, String>?) {
        val state = adControllerState

        if (state is AdControllerState.Displayed) {
            return this.trackClick(state.adData, origin, params)
        }

        this.trackInvalidState(state, "onClick")
    }

    /**
     * Cancel requested by the caller. Loaded and Loading both end in Destroyed with their files
     * removed. A second call on Destroyed returns silently, while Empty and Displayed are reported
     * as invalid.
     */
    @Synchronized
    override fun onDestroy() {
        val state = adControllerState
        val adParamsData: AdParamsData

        when (state) {
            is AdControllerState.Destroyed -> return
            is AdControllerState.Loaded -> {
                adParamsData = state.adParamsData
                this.adControllerState = AdControllerState.Destroyed(adParamsData)
                this.trackDebug(adParamsData, "request_clear")
                this.removeFiles(adParamsData.resourceId)
            }
            is AdControllerState.Loading -> {
                adParamsData = state.adParamsData
                this.adControllerState = AdControllerState.Destroyed(adParamsData)
                // The load callback is not called on this path. When the pending load coroutine
                // finishes later, its handlers see Destroyed and do nothing.
                this.trackLoadError(state.adData, "Cancel: external")
                this.trackDebug(adParamsData, "request_end_cancel", "external")
                this.removeFiles(adParamsData.resourceId)
            }
            else -> this.trackInvalidState(state, "onDestroy")
        }
    }

    /**
     * Called when the system destroys the ad activity. It tracks a close and calls onHidden in the
     * same way as a normal hide, and does nothing if the ad is already Destroyed.
     */
    @Synchronized
    override fun onDestroyed() {
        val state = adControllerState

        if (state is AdControllerState.Destroyed) return

        if (state is AdControllerState.Displayed) {
            val loadedState = state.adData
            val adParamsData = state.adParamsData

            this.trackClose(loadedState)

            trackDebug(adParamsData, "ad_destroyed", "Activity was destroyed by system")

            this.stopUi(adParamsData)
            state.sayPromoAdShowCallback.onHidden(loadedState.requestId)
        } else {
            this.trackInvalidState(state, "onDestroyed")
        }
    }

    /**
     * Records the impression and notifies the caller. The state stays Displayed.
     */
    @Synchronized
    override fun onDisplayed() {
        val state = adControllerState

        if (state is AdControllerState.Displayed) {
            this.trackImpression(state.adData)
            this.trackDebug(state.adParamsData, "ad_shown")
            state.sayPromoAdShowCallback.onDisplayed(state.adData.requestId)
        } else {
            this.trackInvalidState(state, "onDisplayed")
        }
    }

    /**
     * Only web errors reach this path. The safe cast sends the invalid-state event and returns
     * when the ad is not displayed.
     */
    @Synchronized
    override fun onError(throwable: SayPromoThrowable.Web) {
        val state = adControllerState as? AdControllerState.Displayed
            ?: return this.trackInvalidState(adControllerState, "onWebError")

        val loadedState = state.adData
        val adParamsData = state.adParamsData
        val showError = SayPromoAdShowError.Web(ThrowableKt.getAsFormattedMessage(throwable))

        this.trackShowError(loadedState, showError.message)

        this.trackDebug(state.adParamsData, "ad_failed", showError.message)
        // Teardown runs before the caller's onError, so a new controller action started from the
        // callback sees the state already Destroyed.
        this.stopUi(adParamsData)

        state.sayPromoAdShowCallback.onError(showError, loadedState.requestId)
    }

    /**
     * Forwards a creative event to the event URL, but only while displayed.
     */
    @Synchronized
    override fun onEvent(event: String, extra: String, origin: String, params: Map<String, String>?) {
        val state = adControllerState

        if (state is AdControllerState.Displayed) {
            return this.trackEvent(state.adData, event, extra, origin, params)
        }

        this.trackInvalidState(state, "onEvent")
    }

    /**
     * Normal close of the ad screen: tracks the close, tears down the UI and files, then calls
     * onHidden.
     */
    @Synchronized
    override fun onHidden() {
        val state = adControllerState as? AdControllerState.Displayed
            ?: return this.trackInvalidState(adControllerState, "onHidden")

        val loadedState = state.adData
        val adParamsData = state.adParamsData

        this.trackClose(loadedState)

        this.trackDebug(adParamsData, "ad_closed")

        this.stopUi(adParamsData)
        state.sayPromoAdShowCallback.onHidden(loadedState.requestId)
    }

    /**
     * Starts a load only from Empty and returns Ok at once. The final outcome arrives later
     * through sayPromoAdLoadCallback. Every other state returns the matching error and leaves the
     * state unchanged.
     */
    @Synchronized
    override fun onLoad(sayPromoAdLoadCallback: SayPromoAdLoadCallback): SayPromoAdLoadResult {
        val state = adControllerState

        return when (state) {
            is AdControllerState.Destroyed -> {
                this.trackInvalidState(state, "onLoad")
                SayPromoAdLoadResult.Error.AlreadyDestroyed()
            }

            is AdControllerState.Displayed -> {
                this.trackInvalidState(state, "onLoad")
                SayPromoAdLoadResult.Error.AlreadyDisplayed()
            }

            is AdControllerState.Empty -> {
                // The request timestamp is taken once here and carried in AdParamsData through
                // every later debug event for this ad.
                val adParamsData = AdParamsData(currentDuration.getValue(), state.resourceId, state.placeId)
                this.adControllerState = AdControllerState.Loading(adParamsData, sayPromoAdLoadCallback, null)

                // Cancels the load if it is still running once the timeout has elapsed
                coroutineScope.launch(coroutineContexts.work + ignoreErrorCoroutineContext) {
                    delay(TIMEOUT)
                    // Stops here if the job was cancelled during the delay. Otherwise
                    // onLoadCancelWithTimeout decides, from the current state, whether the timeout
                    // still matters.
                    checkIsActive()
                    onLoadCancelWithTimeout()
                }

                coroutineScope.launch(coroutineContexts.work + ignoreErrorCoroutineContext) {
                    val adData = try {
                        // The bid response stored in the Empty state is passed to the loader.
                        val loadedData = adLoader.load(adParamsData, state.bidResponse)
                        checkIsActive()

                        trackDebug(adParamsData, "request_start")

                        // Called before the download starts, so a download failure or timeout can
                        // still report to this ad's error URL.
                        onLoadSuccessData(loadedData)

                        creativePackageManager.downloadAndPrepare(
                            adParamsData = adParamsData,
                            creativeData = loadedData.creativeData,
                            templateData = loadedData.templateData,
                            cleanCache = loadedData.cleanCache
                        )

                        loadedData
                    } catch (throwable: Throwable) {
                        // Cancellation is rethrown rather than reported, so a cancelled job never
                        // produces a load error callback.
                        throwable.throwIfCancel()

                        checkIsActive()
                        onLoadError(throwable)
                        // Ends the coroutine here so onLoadSuccessFull is not reached after a
                        // failure.
                        return@launch
                    }

                    checkIsActive()
                    // Reached only when both the ad data and the creative package were prepared
                    // without throwing.
                    onLoadSuccessFull(adData)
                }

                SayPromoAdLoadResult.Ok()
            }

            is AdControllerState.Loaded -> {
                this.trackInvalidState(state, "onLoad")
                SayPromoAdLoadResult.Error.AlreadyLoaded()
            }

            is AdControllerState.Loading -> {
                this.trackInvalidState(state, "onLoad")
                SayPromoAdLoadResult.Error.AlreadyLoading()
            }
        }
    }

    /**
     * Unlike onClick, which only sends the click URL, this sends the ad_clicked debug event and
     * notifies the caller's show callback.
     */
    @Synchronized
    override fun onOpenLink() {
        val state = adControllerState

        if (state is AdControllerState.Displayed) {
            this.trackDebug(state.adParamsData, "ad_clicked")
            state.sayPromoAdShowCallback.onClick(state.adData.requestId)
        } else {
            this.trackInvalidState(state, "onOpenLink")
        }
    }

    /**
     * Only a Loaded ad can be shown. Every other state returns an error and keeps its current
     * state.
     */
    @Synchronized
    override fun onShow(adActivityLauncher: AdActivityLauncher, sayPromoAdShowCallback: SayPromoAdShowCallback): SayPromoAdShowResult {
        val state = adControllerState

        return when (state) {
            is AdControllerState.Destroyed -> {
                this.trackInvalidState(state, "onShow")
                SayPromoAdShowResult.Error.AlreadyDestroyed()
            }

            is AdControllerState.Displayed -> {
                this.trackInvalidState(state, "onShow")
                SayPromoAdShowResult.Error.AlreadyDisplayed()
            }

            is AdControllerState.Empty -> {
                this.trackInvalidState(state, "onShow")
                SayPromoAdShowResult.Error.NotLoadedYet()
            }

            is AdControllerState.Loaded -> {
                val loadedState = state.adData
                val adParamsData = state.adParamsData

                // A false result from set is treated as another ad already on screen. The state
                // stays Loaded, so onShow can be called again later.
                if (!adScreenDataManager.set(loadedState, this@AdControllerImpl)) {
                    this.trackInvalidState(state, "onShow")
                    this.trackDebug(adParamsData, "ad_already_displayed")
                    SayPromoAdShowResult.Error.AlreadyDisplayed()
                } else {
                    // The state becomes Displayed before the activity is started, so callbacks
                    // from the activity find the Displayed state they require.
                    this.adControllerState = AdControllerState.Displayed(loadedState, adParamsData, sayPromoAdShowCallback)
                    this.trackDebug(adParamsData, "ad_start")
                    adActivityLauncher.show()
                    SayPromoAdShowResult.Ok()
                }
            }

            is AdControllerState.Loading -> {
                this.trackInvalidState(state, "onShow")
                SayPromoAdShowResult.Error.NotLoadedYet()
            }
        }
    }
}
