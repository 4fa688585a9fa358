/*
 * Exposes SayKit to a Unity game through static methods and sends SayKit events back through one
 * SayKitBridgeCallback. Calls from the game take one of three paths: straight through to SayKit,
 * through a launch in the shared coroutine scope, or after JSON strings and Int seconds are turned
 * into SayKit types. Events flow the other way. The init block registers SayKit listeners and
 * collects its ad flows, and each handler reads the callback field at the moment it fires. Results
 * that SayKit returns as objects are turned into JSON strings with Gson before they go back to the
 * game.
 */
package pellevan.bridge.unity

import kotlinx.coroutines.Dispatchers
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitAdRevenuePaidData
import pellevan.saykit.SayKitAdShownData
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitItemSourceType
import pellevan.saykit.SayKitRewardedClosedCallback
import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.saykit.SayKitSupportCallback
import pellevan.bridge.unity.BridgeJson.toBundle
import kotlin.time.Duration.Companion.seconds

object SayKitBridge {

    /**
     * Unconfined means each launched block starts on the calling thread and runs there until it
     * first suspends, so the launch-based methods below have already begun their work when they
     * return. This scope also collects every flow subscribed in the init block.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * The single receiver for all outgoing events, replaced by setCallback. Each dispatch reads it
     * with a safe call when the event fires, so events that arrive while it is null are dropped,
     * not queued.
     */
    internal var callback: SayKitBridgeCallback? = null

    /**
     * Forwards a result to the callback that the caller passed in. A null callback means the
     * result is thrown away. The other String-callback helpers below follow the same pattern for
     * their own requests.
     */
    @JvmStatic
    private fun invokeNonConfirmedProductsCallback(callback: SayKitStringCallback?, params: String): Unit {
        callback?.invoke(params)
        return Unit
    }

    /**
     * Unlike the String helpers, this callback is non-null, because requestLiveServer only wraps a
     * callback when one was supplied.
     */
    @JvmStatic
    private fun invokeLiveServerCallback(callback: SayKitBridgeRequestLiveServerCallback, responseJson: String) {
        callback.invoke(responseJson)
    }

    @JvmStatic
    private fun invokeRestoreProductsCallback(callback: SayKitStringCallback?, restoredJson: String): Unit {
        callback?.invoke(restoredJson)
        return Unit
    }

    @JvmStatic
    private fun invokeFetchProductsCallback(callback: SayKitStringCallback?, params: String): Unit {
        callback?.invoke(params)
        return Unit
    }

    @JvmStatic
    private fun invokePurchasedProductsCallback(callback: SayKitStringCallback?, params: String): Unit {
        callback?.invoke(params)
        return Unit
    }

    @JvmStatic
    private fun invokePurchaseProductCallback(callback: SayKitStringCallback?, params: String): Unit {
        callback?.invoke(params)
        return Unit
    }

    /**
     * Runs the receiver's handler inside a try block. If the game side throws, the error goes to
     * Crashlytics with the JSON in the message and does not reach whoever called this method.
     */
    @JvmStatic
    internal fun onLocalizationsUpdated(json: String) {
        try {
            callback?.onLocalizationsUpdated(json)
        } catch (ex: Throwable) {
            val message = "[SayKitBridge][onLocalizationsUpdated] json=$json"
            SayKit.logCrashlyticsException(Exception(message, ex))
        }
    }

    /**
     * The event is turned into JSON before the try block, so only a throw from the receiver is
     * caught here. Besides going to Crashlytics, a failure is also tracked as an sk_exception
     * event tagged with this method's name and the exception message.
     */
    @JvmStatic
    internal fun onAdDisplayed(data: SayKitAdDisplayedData, type: String) {
        val json = BridgeJson.adDisplayedToJson(data)
        try {
            callback?.onAdDisplayed(type, json)
        } catch (ex: Throwable) {
            SayKit.logCrashlyticsException(ex)
            SayKit.trackEvent("sk_exception", extra1 = "[SayKitBridge][onAdDisplayed]", extra2 = ex.message)
        }
    }

    /**
     * Builds a three-field JSON object: Amount from the revenue, ID from the ad unit id and SubID
     * from the network placement. A throw from the receiver is handled the same way as in
     * onAdDisplayed.
     */
    @JvmStatic
    internal fun onAdRevenuePaid(data: SayKitAdRevenuePaidData, type: String) {
        val json = JsonObject().apply {
            addProperty("Amount", data.revenue)
            addProperty("ID", data.adUnitId)
            addProperty("SubID", data.networkPlacement)
        }.toString()
        try {
            callback?.onAdRevenuePaid(type, json)
        } catch (ex: Throwable) {
            SayKit.logCrashlyticsException(ex)
            SayKit.trackEvent("sk_exception", extra1 = "[SayKitBridge][onAdRevenuePaid]", extra2 = ex.message)
        }
    }

    /**
     * Passes the fields one by one rather than as JSON. A missing creative id is sent as an empty
     * string, so the receiver always gets a non-null fourth argument.
     */
    @JvmStatic
    internal fun onAdShown(data: SayKitAdShownData, type: String) {
        try {
            callback?.onAdShown(type, data.time, data.networkName, data.creativeId ?: "")
        } catch (ex: Throwable) {
            SayKit.logCrashlyticsException(ex)
            SayKit.trackEvent("sk_exception", extra1 = "[SayKitBridge][onAdShown]", extra2 = ex.message)
        }
    }

    /**
     * Runs once, the first time the object is accessed, and that is when these listeners are
     * registered with SayKit. Any access triggers it, for example a call to setCallback. Each
     * lambda looks up callback only when it fires. The remote-config listener ignores its argument
     * and sends the current path from SayKit.getRemoteConfigPath(). The init-state listener splits
     * the state into its number and its progress.
     */
    init {
        SayKit.Callbacks.setInitStateChangedCallback { callback?.onInitStateChanged(it.number, it.progress) }
        SayKit.Callbacks.setNotificationTokenReceivedCallback { callback?.onNotificationTokenReceived(it) }
        SayKit.Callbacks.setRemoteConfigUpdatedCallback { callback?.onRemoteConfigUpdated(SayKit.getRemoteConfigPath()) }
        SayKit.Callbacks.setDeepLinkReceivedCallback { callback?.onDeepLinkReceived(it) }
        SayKit.Purchases.setOnNonConfirmedPurchaseReceived { callback?.onNonConfirmedPurchaseReceived() }
        SayKit.Callbacks.setOfferwallRewardReceivedCallback { callback?.onOfferwallRewardReceived(it) }

        // Ad events are forwarded to the bridge callback while the scope is alive.
        SayKit.getBannerDisplayedFlow().onEach(BannerAdDisplayedCoroutine()).launchIn(scope)
        SayKit.getBannerRevenuePaidFlow().onEach(BannerAdRevenuePaidCoroutine()).launchIn(scope)
        SayKit.getBannerShownFlow().onEach(BannerAdShownCoroutine()).launchIn(scope)

        // Each launchIn starts a separate collector in scope. With Unconfined, each collector
        // begins on the thread running this init block and stays there until it first suspends.
        SayKit.getBannerFirstRenderFlow().onEach(BannerShownAction()).launchIn(scope)

        SayKit.getInterstitialDisplayedFlow().onEach(InterstitialDisplayedAction()).launchIn(scope)
        SayKit.getInterstitialRevenuePaidFlow().onEach(InterstitialRevenuePaidAction()).launchIn(scope)
        SayKit.getInterstitialShownFlow().onEach(InterstitialShownAction()).launchIn(scope)

        SayKit.getRewardedDisplayedFlow().onEach(RewardedDisplayedAction()).launchIn(scope)
        SayKit.getRewardedRevenuePaidFlow().onEach(RewardedRevenuePaidAction()).launchIn(scope)
        SayKit.getRewardedShownFlow().onEach(RewardedAdShownCoroutine()).launchIn(scope)

        // The support-page result reaches the game through onSupportResult as the Boolean that
        // SayKit reports.
        SayKit.supportPageOpenedCallback = SayKitSupportCallback { opened -> dispatchSupportResult(opened) }

        // The localization paths are read once here, during init, and wrapped in MappedFlow; each
        // emission is handled by LocalizationsUpdatedCoroutine.
        val localizationPaths = SayKit.localizationPaths
        MappedFlow(localizationPaths)
            .onEach(LocalizationsUpdatedCoroutine())
            .launchIn(scope)
    }

    /**
     * Declared after the init block, so it is only set once init has finished, and init must not
     * use it. Every showInterstitial call shares it. Because it dispatches through the field, the
     * close event goes to whichever receiver is set when the ad closes, not the one set when it
     * was shown.
     */
    private val interstitialClosedCallback = SayKitInterstitialClosedCallback { dispatchInterstitialClosed() }

    @JvmStatic
    private fun dispatchSupportResult(value: Boolean) {
        callback?.onSupportResult(value)
    }

    /**
     * Starts DisablePremiumCoroutine in scope and returns. Because the dispatcher is Unconfined,
     * the block has already started on this thread by the time launch returns. The Boolean
     * overload and both enablePremium overloads work the same way, passing the flag to their
     * coroutine.
     */
    @JvmStatic
    fun disablePremium() {
        scope.launch(block = DisablePremiumCoroutine())
    }

    @JvmStatic
    private fun dispatchInterstitialClosed() {
        callback?.onInterstitialClosed()
    }

    @JvmStatic
    fun disablePremium(offerwall: Boolean) {
        scope.launch(block = DisablePremiumWithFlagCoroutine(offerwall))
    }

    @JvmStatic
    fun enablePremium() {
        scope.launch(block = EnablePremiumCoroutine())
    }

    @JvmStatic
    fun enablePremium(offerwall: Boolean) {
        scope.launch(block = EnablePremiumWithFlagCoroutine(offerwall))
    }

    /**
     * Like interstitialClosedCallback, this is shared across calls and dispatches through the
     * field at close time. It passes SayKit's Boolean unchanged to onRewardedClosed.
     */
    private val rewardedClosedCallback = SayKitRewardedClosedCallback { dispatchRewardedClosed(it) }

    /**
     * Shared listener for showSayCatalogue that passes SayKit's result string to
     * onSayCatalogueShown on the current receiver.
     */
    private val sayCatalogueShownCallback = SayKitSayCatalogShownCallback { dispatchSayCatalogueShown(it) }

    /**
     * Wraps the message in a plain Throwable created here, so the recorded stack trace is the one
     * of this bridge call, not of the game code that reported the error.
     */
    @JvmStatic
    fun logCrashlyticsException(message: String) {
        val ex = Throwable(message)

        SayKit.logCrashlyticsException(ex)
    }

    /**
     * Both showOfferwall overloads run their work in scope, and a null placement is passed to the
     * coroutine unchanged.
     */
    @JvmStatic
    fun showOfferwall(placement: String?) {
        scope.launch(block = ShowOfferwallCoroutine(placement))
    }

    @JvmStatic
    private fun dispatchRewardedClosed(rewarded: Boolean) {
        callback?.onRewardedClosed(rewarded)
    }

    @JvmStatic
    private fun dispatchSayCatalogueShown(result: String) {
        callback?.onSayCatalogueShown(result)
    }

    @JvmStatic
    fun logCrashlyticsException(message: String, stackTraceJson: String) {
        val ex = Throwable(message)
        val elem = JsonParser.parseString(stackTraceJson).asJsonArray.map { it.asJsonObject }
            .map {
                StackTraceElement(
                    it.get("class").asString,
                    it.get("method").asString,
                    it.get("file")?.asString,
                    it.get("line")?.asInt ?: 0
                )
            }.toTypedArray()
        // Replaces the trace that was captured when the Throwable was created above.
        ex.stackTrace = elem
        SayKit.logCrashlyticsException(ex)
    }

    @JvmStatic
    fun showOfferwall(placement: String?, noAds: Boolean) {
        scope.launch(block = ShowOfferwallWithFlagCoroutine(placement, noAds))
    }

    @JvmStatic
    fun disableLogs() {
        SayKit.Debug.setLogsEnabled(false)
    }

    @JvmStatic
    fun acceptProduct(productDetailsJson: String?) {
        SayKit.Purchases.acceptProduct(productDetailsJson)
    }

    /**
     * The result does not go to a callback passed with this call. It goes through
     * dispatchInAppProductChecked to the shared receiver.
     */
    @JvmStatic
    fun checkInAppProduct(json: String?) {
        SayKit.Purchases.checkInAppProduct(json, ::dispatchInAppProductChecked)
    }

    /**
     * The caller's callback is captured by this call's lambda, unlike checkInAppProduct, which
     * reports to the shared receiver.
     */
    @JvmStatic
    fun fetchProducts(productInfosJson: String?, callback: SayKitStringCallback?) {
        SayKit.Purchases.fetchProducts(productInfosJson) { params ->
            invokeFetchProductsCallback(callback, params)
        }
    }

    @JvmStatic
    fun openSupportPage(extra: String?): String {
        return SayKit.openSupportPage(extra)
    }

    @JvmStatic
    fun getAppVersionCode(): Int {
        return SayKit.Version.App.code
    }

    @JvmStatic
    fun getAppVersionFullName(): String {
        return SayKit.Version.App.Name.full
    }

    @JvmStatic
    fun getAppVersionOriginalName(): String {
        return SayKit.Version.App.Name.original
    }

    /**
     * Flattens the attribution data into one object with the keys status, campaign and creative.
     * The status is taken from its text form.
     */
    @JvmStatic
    fun getAttributionData(): String {
        val data = SayKit.getAttributionData()
        val json = JsonObject().apply {
            addProperty("status", data.status.text)
            addProperty("campaign", data.campaign)
            addProperty("creative", data.creative)
        }
        return json.toString()
    }

    @JvmStatic
    fun getBackgroundBannerSize(): Int {
        return SayKit.getBackgroundBannerSize()
    }

    @JvmStatic
    fun getCurrentLanguage(): String {
        return SayKit.getCurrentLanguage()
    }

    @JvmStatic
    fun getFreeMemory(): Int {
        return SayKit.getFreeMemory()
    }

    @JvmStatic
    fun getGdprStatus(): Boolean {
        return SayKit.getGdprStatus()
    }

    /**
     * Exposes only the state's number. isInitialized compares the whole state with Done instead.
     */
    @JvmStatic
    fun getInitStateNumber(): Int {
        return SayKit.initState.number
    }

    @JvmStatic
    fun getInitStateProgress(): Float {
        return SayKit.initState.progress
    }

    @JvmStatic
    fun getNonConfirmedProducts(callback: SayKitStringCallback?) {
        SayKit.Purchases.getNonConfirmedProducts { params ->
            invokeNonConfirmedProductsCallback(callback, params)
        }
    }

    @JvmStatic
    fun getNotificationToken(): String {
        return SayKit.getNotificationToken()
    }

    @JvmStatic
    fun getPlayingTime(): Int {
        return SayKit.getPlayingTime()
    }

    /**
     * Returns the languages as a JSON array string in the order SayKit gives them, for example
     * ["en","de"]. An empty list gives [].
     */
    @JvmStatic
    fun getPrioritizedLanguages(): String {
        val array = JsonArray()
        SayKit.getPrioritizedLanguages()
            .forEach { array.add(it) }
        return array.toString()
    }

    @JvmStatic
    fun getPrivacyPolicyLink(): String {
        return SayKit.getPrivacyPolicyLink()
    }

    @JvmStatic
    fun getPurchasedProducts(callback: SayKitStringCallback?) {
        SayKit.Purchases.getPurchasedProducts { params ->
            invokePurchasedProductsCallback(callback, params)
        }
    }

    @JvmStatic
    fun getRateAppStatus(): Boolean {
        return SayKit.getRateAppStatus()
    }

    @JvmStatic
    fun getRequestConfigTimestamp(): Int {
        return SayKit.getRequestConfigTimestamp()
    }

    /**
     * Builds one JSON object from six RuntimeInfo values. advertisingId goes under the key idfa,
     * deviceId under idfv and appVersion under version. The single-value getters below return the
     * same fields one at a time.
     */
    @JvmStatic
    fun getRuntimeInfo(): String {
        val idfa = SayKit.RuntimeInfo.advertisingId
        val appVersion = SayKit.RuntimeInfo.appVersion
        val idfv = SayKit.RuntimeInfo.deviceId
        val deviceModel = SayKit.RuntimeInfo.deviceModel
        val deviceOS = SayKit.RuntimeInfo.deviceOs
        val language = SayKit.RuntimeInfo.language
        val info = JsonObject()
            .apply {
                addProperty("deviceModel", deviceModel)
                addProperty("deviceOs", deviceOS)
                addProperty("idfa", idfa)
                addProperty("idfv", idfv)
                addProperty("language", language)
                addProperty("version", appVersion)
            }
        return info.toString()
    }

    @JvmStatic
    fun getRuntimeInfoAdvertisingId(): String {
        return SayKit.RuntimeInfo.advertisingId
    }

    @JvmStatic
    fun getRuntimeInfoAppVersion(): String {
        return SayKit.RuntimeInfo.appVersion
    }

    @JvmStatic
    fun getRuntimeInfoDeviceId(): String {
        return SayKit.RuntimeInfo.deviceId
    }

    @JvmStatic
    fun getRuntimeInfoDeviceModel(): String {
        return SayKit.RuntimeInfo.deviceModel
    }

    @JvmStatic
    fun getRuntimeInfoDeviceOs(): String {
        return SayKit.RuntimeInfo.deviceOs
    }

    @JvmStatic
    fun getRuntimeInfoLanguage(): String {
        return SayKit.RuntimeInfo.language
    }

    @JvmStatic
    fun getSdkVersionCode(): Int {
        return SayKit.Version.Sdk.code
    }

    @JvmStatic
    fun getSdkVersionName(): String {
        return SayKit.Version.Sdk.name
    }

    @JvmStatic
    fun getSessionId(): String {
        return SayKit.getSessionId()
    }

    @JvmStatic
    fun getStartInterstitialTimeout(): Int {
        return SayKit.getStartInterstitialTimeout()
    }

    @JvmStatic
    fun getSubscriptionExpirationTimestamp(): Int {
        return SayKit.Purchases.getSubscriptionExpirationTimestamp()
    }

    @JvmStatic
    fun getSystemLanguage(): String {
        return SayKit.getSystemLanguage()
    }

    @JvmStatic
    fun getThermalState(): String {
        return SayKit.Debug.getThermalState()
    }

    @JvmStatic
    fun getTotalMemory(): Int {
        return SayKit.getTotalMemory()
    }

    /**
     * Hiding runs as a coroutine in scope, the same way showBanner does.
     */
    @JvmStatic
    fun hideBanner() {
        scope.launch(block = HideBannerCoroutine())
    }

    @JvmStatic
    fun hideInPlay() {
        SayKit.hideInPlay()
    }

    /**
     * Parses the game's config JSON and fills each SayKitConfig field from the key of the same
     * name. It then passes SayKit both the typed config and the raw string. When a key is absent,
     * the defaults are false for most flags, true for disableBilling, -1 for
     * overrideAnalyticSegment and null for playerId. So {} produces a config with billing
     * disabled. attributionConfigUpdate is read through BridgeJson.getBoolean instead. configJson
     * must be a JSON object, or parsing throws before SayKit is called. A key that holds an
     * explicit JSON null also makes its accessor throw.
     */
    @JvmStatic
    fun initIfNeeded(configJson: String, environmentParams: String) {
        val json = JsonParser.parseString(configJson).asJsonObject
        val config = SayKitConfig(
            attributionConfigUpdate = BridgeJson.getBoolean(json, "attributionConfigUpdate"),

            customNotificationRequest = json.get("customNotificationRequest")?.asBoolean ?: false,

            disableAutoBanner = json.get("disableAutoBanner")?.asBoolean ?: false,
            disableAutoBannerTimeouts = json.get("disableAutoBannerTimeouts")?.asBoolean ?: false,
            disableBanner = json.get("disableBanner")?.asBoolean ?: false,
            disableInterstitial = json.get("disableInterstitial")?.asBoolean ?: false,
            enableSmartInterstitials = json.get("enableSmartInterstitials")?.asBoolean ?: false,
            overrideAnalyticSegment = json.get("overrideAnalyticSegment")?.asInt ?: -1,
            disablePurchaseValidation = json.get("disablePurchaseValidation")?.asBoolean ?: false,
            disableBilling = json.get("disableBilling")?.asBoolean ?: true,
            facebookAutoLoggingEnabled = json.get("facebookAutoLoggingEnabled")?.asBoolean ?: false,
            playerId = json.get("playerId")?.asString
        )
        SayKit.initIfNeeded(config, environmentParams, configJson)
    }

    @JvmStatic
    fun isFacebookSdkInitialized(): Boolean {
        return SayKit.isFacebookSdkInitialized()
    }

    @JvmStatic
    fun isGdprApplicable(): Boolean {
        return SayKit.isGdprApplicable()
    }

    @JvmStatic
    fun isInPlayAvailable(): Boolean {
        return SayKit.isInPlayAvailable()
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return SayKit.initState == SayKitInitState.Done
    }

    /**
     * The countdown arrives as whole seconds and is turned into a Duration, so 3 means three
     * seconds. showInterstitial converts it the same way.
     */
    @JvmStatic
    fun isInterstitialAvailable(place: String?, countdown: Int): Boolean {
        return SayKit.isInterstitialAvailable(place, countdown.seconds)
    }

    /**
     * Reads the current value of what getPremiums returns instead of waiting for a change.
     */
    @JvmStatic
    fun isPremium(): Boolean {
        return SayKit.getPremiums().value
    }

    @JvmStatic
    fun isRewardedAvailable(place: String?): Boolean {
        return SayKit.isRewardedAvailable(place)
    }

    @JvmStatic
    fun isRewardedPlacementAvailable(place: String?): Boolean {
        return SayKit.isRewardedPlacementAvailable(place)
    }

    @JvmStatic
    fun logCrashlytics(message: String) {
        SayKit.logCrashlytics(message)
    }

    /**
     * A null or unparsable paramsJson gives a null bundle. The event is still logged with its name
     * and value, so bad parameters lose only the parameters. logFirebaseEvent handles its
     * parameters the same way.
     */
    @JvmStatic
    fun logFacebookEvent(name: String, valueToSum: Float, paramsJson: String?) {
        val bundle = try {
            paramsJson?.let(::JSONObject)?.let(::toBundle)
        } catch (ex: Throwable) {
            null
        }
        SayKit.logFacebookEvent(name, valueToSum, bundle)
    }

    @JvmStatic
    fun logFirebaseEvent(name: String, valueToSum: Float, paramsJson: String?) {
        val bundle = try {
            paramsJson?.let(::JSONObject)?.let(::toBundle)
        } catch (ex: Throwable) {
            null
        }
        SayKit.logFirebaseEvent(name, valueToSum, bundle)
    }

    @JvmStatic
    fun openGooglePlaySubscriptionCenter(productId: String?) {
        SayKit.Purchases.openGooglePlaySubscriptionCenter(productId)
    }

    @JvmStatic
    fun overrideSystemLanguage(language: String?): Boolean {
        return SayKit.overrideLanguage(language)
    }

    @JvmStatic
    fun overrideTrackLevel(level: Int) {
        SayKit.Debug.overrideTrackLevel(level)
    }

    @JvmStatic
    fun purchaseProduct(
        productInfo: String?,
        options: String?,
        offer: String?,
        placement: String?,
        extra: String?,
        callback: SayKitStringCallback?
    ) {
        SayKit.Purchases.purchaseProduct(
            productInfo, options, offer, placement, extra
        ) {
            invokePurchaseProductCallback(callback, it)
        }
    }

    @JvmStatic
    fun removeAllDeliveredNotifications() {
        SayKit.Notifications.removeAllDeliveredNotifications()
    }

    @JvmStatic
    fun removeAllScheduledNotifications() {
        SayKit.Notifications.removeAllScheduledNotifications()
    }

    @JvmStatic
    fun removeDeliveredNotification(notificationId: String) {
        SayKit.Notifications.removeDeliveredNotification(notificationId)
    }

    @JvmStatic
    fun removeScheduledNotification(notificationId: String) {
        SayKit.Notifications.removeScheduledNotification(notificationId)
    }

    @JvmStatic
    fun requestConfigMigration(sourceVersion: String?) {
        SayKit.requestConfigMigration(sourceVersion)
    }

    /**
     * With no callback, null is passed straight to SayKit instead of a lambda that would forward
     * nothing. Otherwise the reply string is forwarded to the game's callback.
     */
    @JvmStatic
    fun requestLiveServer(
        name: String?,
        json: String?,
        callback: SayKitBridgeRequestLiveServerCallback?,
    ) {
        if (callback == null)
            SayKit.requestLiveServer(name, json, null)
        else {
            SayKit.requestLiveServer(name, json) {
                invokeLiveServerCallback(callback, it)
            }
        }
    }

    @JvmStatic
    fun requestNotificationToken() {
        SayKit.requestNotificationToken()
    }

    @JvmStatic
    fun requestRemoteConfigUpdate(): Boolean {
        return SayKit.requestRemoteConfigUpdate()
    }

    /**
     * popupDisplayMode is passed to SayKit unchanged, and the restored-products JSON comes back
     * through the caller's callback.
     */
    @JvmStatic
    fun restoreProducts(popupDisplayMode: Int, callback: SayKitStringCallback?) {
        SayKit.Purchases.restoreProducts(popupDisplayMode) { restoredJson ->
            invokeRestoreProductsCallback(callback, restoredJson)
        }
    }

    @JvmStatic
    fun revokeGdprConsent() {
        SayKit.revokeGdprConsent()
    }

    @JvmStatic
    fun scheduleNotification(requestJson: String) {
        SayKit.Notifications.scheduleNotification(requestJson)
    }

    /**
     * Replaces the receiver for all later events, and null stops delivery. Each dispatch uses
     * whatever value the field holds when that dispatch runs.
     */
    @JvmStatic
    fun setCallback(callback: SayKitBridgeCallback?) {
        SayKitBridge.callback = callback
    }

    @JvmStatic
    fun setCrashlyticsParam(key: String, value: String?) {
        SayKit.setCrashlyticsParam(key, value)
    }

    @JvmStatic
    fun setExperimentDeviceId(value: String?) {
        SayKit.setExperimentDeviceId(value)
    }

    @JvmStatic
    fun setFirebaseUID(value: String?) {
        SayKit.setFirebaseUID(value)
    }

    @JvmStatic
    fun setFirebaseUserProperty(key: String, value: String?) {
        SayKit.setFirebaseUserProperty(key, value)
    }

    @JvmStatic
    fun setGameContext(context: String) {
        SayKit.setGameContext(context)
    }

    @JvmStatic
    fun setPlayerId(value: String?) {
        SayKit.setPlayerId(value)
    }

    @JvmStatic
    fun setWebShopParams(externalId: String?, context: String?) {
        SayKit.Purchases.setWebShopParams(externalId, context)
    }

    @JvmStatic
    fun showBanner() {
        scope.launch(block = ShowBannerCoroutine())
    }

    @JvmStatic
    fun showCustomRateAppPopup(rate: Int): Boolean = SayKit.showCustomRateAppPopup(rate)

    @JvmStatic
    fun showInPlay(x: Int, y: Int, width: Int, height: Int): Boolean = SayKit.showInPlay(x, y, width, height)

    /**
     * Passes the shared interstitialClosedCallback, so the close is reported through
     * onInterstitialClosed and not through a callback tied to this call. The Boolean returned is
     * SayKit's answer to the show request.
     */
    @JvmStatic
    fun showInterstitial(place: String?, countdown: Int): Boolean {
        return SayKit.showInterstitial(place, countdown.seconds, interstitialClosedCallback)
    }

    @JvmStatic
    fun showMediationDebugger() {
        scope.launch(block = ShowMediationDebuggerCoroutine())
    }

    @JvmStatic
    fun showRateAppPopup(): Boolean {
        return SayKit.showRateAppPopup()
    }

    @JvmStatic
    fun showRewarded(place: String?): Boolean = SayKit.showRewarded(place, rewardedClosedCallback)

    /**
     * Uses the shared sayCatalogueShownCallback, so the result goes to onSayCatalogueShown on the
     * receiver that is current at that time.
     */
    @JvmStatic
    fun showSayCatalogue(placement: String?, params: String?) {
        SayKit.NonPublic.SayCatalogue.show(placement, params, sayCatalogueShownCallback)
    }

    @JvmStatic
    fun showWebShop(externalId: String?, context: String?) {
        SayKit.Purchases.showWebShop(externalId, context)
    }

    @JvmStatic
    fun trackApplicationLoaded() {
        SayKit.trackApplicationLoaded()
    }

    @JvmStatic
    fun trackAvailableMemory() {
        SayKit.trackAvailableMemory()
    }

    /**
     * Each tracking method that takes a context sets it on SayKit first and only then makes the
     * tracking call. A null context is passed to setGameContext unchanged.
     */
    @JvmStatic
    fun trackChunkCompleted(params: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackChunkCompleted(params, tag)
    }

    @JvmStatic
    fun trackChunkFailed(params: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackChunkFailed(params, tag)
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, number: Int, params: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackChunkStarted(name, number, params, tag)
    }

    @JvmStatic
    fun trackClick(screen: String, element: String, param1: Int, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackClick(screen, element, param1)
    }

    @JvmStatic
    fun trackEvent(name: String, param1: Long, param2: Long, param3: Long, param4: Long, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackEvent(name, param1, param2, param3, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackHardIncome(amount: Long, total: Long, place: String?, extra: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackHardIncome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackHardOutcome(amount: Long, total: Long, place: String?, extra: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackHardOutcome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackInAppOffer(place: String?, extra: String?) {
        SayKit.Purchases.trackInAppOffer(place, extra)
    }

    /**
     * Interstitial and rewarded offer tracking runs through scope, while trackInAppOffer and
     * trackSayCatalogueOffer call SayKit directly.
     */
    @JvmStatic
    fun trackInterstitialOffer(place: String?, extra: String?) {
        scope.launch(block = TrackInterstitialOfferAction(place, extra))
    }

    /**
     * The Int source type is mapped to SayKitItemSourceType through its create factory before
     * tracking. trackItemLoss does the same.
     */
    @JvmStatic
    fun trackItem(name: String, ownedItems: Int, sourceType: Int, paramsJson: String?, context: String?) {
        SayKit.setGameContext(context)

        SayKit.trackItem(name, ownedItems, SayKitItemSourceType.Companion.create(sourceType), paramsJson)
    }

    @JvmStatic
    fun trackItemLoss(name: String, ownedItems: Int, sourceType: Int, paramsJson: String?, context: String?) {
        SayKit.setGameContext(context)

        SayKit.trackItemLoss(name, ownedItems, SayKitItemSourceType.Companion.create(sourceType), paramsJson)
    }

    @JvmStatic
    fun trackLevelCompleted(level: Int, score: Long, number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelCompleted(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelExtraCompleted(score: Long, number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelExtraCompleted(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelExtraFailed(score: Long, number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelExtraFailed(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelExtraStarted(number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelExtraStarted(number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelFailed(level: Int, score: Long, number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelFailed(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStageCompleted(score: Long, number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStageCompleted(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStageFailed(score: Long, number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStageFailed(score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStageStarted(number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStageStarted(number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackLevelStarted(level: Int, score: Long, number: Int, extra1: String?, extra2: String?, tag: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackLevelStarted(level, score, number, extra1, extra2, tag)
    }

    @JvmStatic
    fun trackRewardedOffer(place: String?, extra: String?, limitEnabled: Int) {
        scope.launch(block = TrackRewardedOfferCoroutine(place, extra, limitEnabled))
    }

    @JvmStatic
    fun trackSayCatalogueOffer(source: String?) {
        SayKit.NonPublic.SayCatalogue.trackOffer(source)
    }

    @JvmStatic
    fun trackScreen(screen: String, param1: Int, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackScreen(screen, param1)
    }

    @JvmStatic
    fun trackSoftIncome(amount: Long, total: Long, place: String?, extra: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackSoftIncome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackSoftOutcome(amount: Long, total: Long, place: String?, extra: String?, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackSoftOutcome(amount, total, place, extra)
    }

    @JvmStatic
    fun trackTutorialCompleted(context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackTutorialCompleted()
    }

    @JvmStatic
    fun trackTutorialStep(name: String, step: String, context: String?) {
        SayKit.setGameContext(context)
        SayKit.trackTutorialStep(name, step)
    }

    /**
     * Target of checkInAppProduct's method reference. The result goes to the shared receiver, or
     * nowhere if none is set.
     */
    @JvmStatic
    private fun dispatchInAppProductChecked(params: String): Unit {
        callback?.onInAppProductChecked(params)
        return Unit
    }

}
