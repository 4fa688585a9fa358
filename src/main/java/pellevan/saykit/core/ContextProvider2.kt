/*
 * Builds the live-updates context for a given context key: each ContextParam value is gathered
 * from app, device, session and ad-journal sources, then written into a JSON body, a flat query
 * map, or both. applyConfig stores the remote settings, user group and segments, and pushes
 * history limits to adJournal. loadContextParams reads that state under the same mutex, so the two
 * never interleave. Nested values are built by buildParam over field enums, trimmed to the keys
 * listed in the setting. A value that throws is logged and treated as missing, but cancellation is
 * rethrown.
 */
package pellevan.saykit.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.shared.util.emptyString
import pellevan.shared.util.isNotEmpty
import pellevan.shared.util.trimOrNullIfBlank
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Dependencies such as logger, adJournal, gson and remoteConfig are not declared here; they come
 * from the implemented interfaces, with AppComponent4 delegated to services.
 */
internal class ContextProvider2(services: DependencyContainer) : ContextSource, AppComponent4 by services {

    /**
     * Guards config, userGroup, requestCount and segments, which applyConfig writes and
     * loadContextParams reads.
     */
    private val mutex = Mutex()

    private var config: LiveUpdatesContextSettings? = null
    private var userGroup: String? = null
    /**
     * Incremented each time its param is evaluated, for the JSON body and the query separately.
     * Starting from 0, a param enabled in both gets 1 in JSON and 2 in the query.
     */
    private var requestCount: Int = 0
    private var segments: List<String>? = null

    // Fallback settings holding every parameter with its built-in default
    private val defaults = LiveUpdatesContextSettings(
        version = 0,
        params = ContextParam.entries.associate { it.key to it.defaultSetting },
    )

    /**
     * Returns null when no attribution is available, so the param is left out of the query and
     * written as JSON null in the body.
     */
    private fun buildContextParam(setting: ContextSetting?): JsonObject? {
        val attribution = attributionSource.attribution() ?: return null
        return buildParam(AttributionField.entries, setting?.keys) { buildAttributionParam(attribution, it) }
    }

    suspend fun applyConfig(response: RemoteConfigResponse) {
        mutex.withLock {
            // Each part overwrites stored state only when present, so a response without
            // liveUpdates keeps the earlier context settings, group and segments.
            response.liveUpdates?.context?.let { config = it }
            response.liveUpdates?.group?.let { userGroup = it }
            response.user?.segments?.let { segments = it }
            // Limits are recomputed from the current config on every call. With no config yet, all
            // three limits are passed as null.
            adJournal.setHistoryLimits(
                config?.let { resolveMaxLimit(it, ContextParam.LastInterstitialAds) },
                config?.let { resolveMaxLimit(it, ContextParam.LastRvAds) },
                config?.let { resolveMaxLimit(it, ContextParam.LastBanners) },
            )
        }
    }

    suspend fun loadContextParams(key: String): LiveUpdatesContext = mutex.withLock {
        val context = config?.contexts?.get(key)
        // A disabled context drops the JSON body entirely, but its query params are still built
        // below.
        val json = if (context != null && context.isDisabled) {
            logger.log("Context for $key is disabled")
            null
        } else {
            JsonObject()
        }
        val queryParams = context?.queryParams
        // The map exists only when the context declares query params; LinkedHashMap keeps entries
        // in ContextParam order.
        val query = if (!queryParams.isNullOrEmpty()) LinkedHashMap<String, String>() else null
        // Precedence runs context, then global config, then defaults, and finally false.
        val useQuery = context?.useQuery ?: config?.useQuery ?: defaults.useQuery ?: false
        for (param in ContextParam.entries) {
            if (json != null) {
                // Candidates go from the most specific (this context) to the built-in global
                // default; how they are combined is left to resolveParamSetting.
                val setting = resolveParamSetting(
                    context?.params?.get(param.key),
                    config?.params?.get(param.key),
                    defaults.contexts[key]?.params?.get(param.key),
                    defaults.params[param.key],
                )
                if (setting != null && setting.isEnabled) {
                    val result = try {
                        Result.success(param.valueOrNull(setting))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    result.exceptionOrNull()?.let { logger.logError("[LiveUpdates][ContextProvider]", it) }
                    // Gson stores a null value as JsonNull, so a failed or empty param still
                    // appears in the body with a null value.
                    json.add(param.key, result.getOrNull())
                }
            }
            if (query != null) {
                // Query settings come only from the context, with no fallback to config or
                // defaults.
                val setting = context?.queryParams?.get(param.key)
                if (setting != null && setting.isEnabled) {
                    val result = try {
                        Result.success(param.valueOrNull(setting))
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    result.exceptionOrNull()?.let { logger.logError("[LiveUpdates][ContextProvider]", it) }
                    // Null results add nothing to the query.
                    result.getOrNull()?.flattenInto(query, param)
                }
            }
        }
        val jsonString = json?.let { gson.toJson(it) }
        LiveUpdatesContext(useQuery, jsonString, query)
    }

    private suspend fun updateContext(setting: ContextSetting?): JsonObject? {
        val interstitial = adJournal.getCounters(AdFormat.Interstitial)
        val rewarded = adJournal.getCounters(AdFormat.Rewarded)
        return buildParam(AdCounterField.entries, setting?.keys) { limitParamFor(interstitial, rewarded, it) }
    }

    private suspend fun fetchRewardedParams(setting: ContextSetting?): JsonObject? {
        val config = rewardedConfig.prepareConfig() ?: return null
        return buildParam(RewardedConfigField.entries, setting?.keys) { buildRewardedConfigParam(config, it) }
    }

    private suspend fun buildLastAdsParam(format: AdFormat, setting: ContextSetting?): JsonArray? {
        val impressions = adJournal.getLastAds(format, setting?.count ?: 1)
        val array = JsonArray()
        for (impression in impressions) {
            buildParam(AdImpressionField.entries, setting?.keys) { buildAdParam(impression, it) }?.let { array.add(it) }
        }
        return if (!array.isEmpty()) array else null
    }

    private suspend fun buildLastBannersParam(setting: ContextSetting?): JsonArray? {
        val banners = adJournal.getLastBanners(setting?.count ?: 1)
        val array = JsonArray()
        for (banner in banners) {
            buildParam(BannerField.entries, setting?.keys) { buildBannerParam(banner, it) }?.let { array.add(it) }
        }
        return if (!array.isEmpty()) array else null
    }

    // Branches follow the declaration order of ContextParam
    private suspend fun ContextParam.valueOrNull(setting: ParamSetting?): JsonElement? =
        when (ordinal) {
            // The stored timestamp is read as seconds and sent as milliseconds: 1000 becomes
            // 1000000.
            0 -> JsonPrimitive(installInfo.data.firstStartTimestamp.toDuration(DurationUnit.SECONDS).inWholeMilliseconds)
            1 -> JsonPrimitive(++requestCount)
            2 -> JsonPrimitive(appVersion.name)
            3 -> JsonPrimitive(platform.name)
            4 -> JsonPrimitive(appBuild.number)
            5 -> remoteConfig.config.runtime.saypay_env.trimOrNullIfBlank?.let { JsonPrimitive(it) }
            6 -> JsonPrimitive(locale.language())
            7 -> installReferrer.source?.let { JsonPrimitive(it) }
            8 -> JsonPrimitive(playtime.total().inWholeMilliseconds)
            9 -> JsonPrimitive(currentDuration.value.inWholeMilliseconds)
            10 -> JsonPrimitive(currentDuration.snapshot.timeZoneOffset.inWholeSeconds)
            11 -> JsonPrimitive(deviceInfo.model())
            12 -> JsonPrimitive(osInfo.name)
            13 -> JsonPrimitive(osInfo.version)
            14 -> {
                // Reads the timer's fields under its own lock so accumulated and resumedAt are
                // consistent. With accumulated 5s, resumedAt 10s and current time 12s, the result
                // is 7000.
                val timer = sessionTimer as SessionTimerImpl
                val total = synchronized(timer.lock) {
                    val running = if (timer.resumedAt.isPositive()) {
                        timer.dependencies.currentDuration.value - timer.resumedAt
                    } else {
                        Duration.ZERO
                    }
                    timer.accumulated + running
                }
                JsonPrimitive(total.inWholeMilliseconds)
            }
            15 -> JsonPrimitive(if (connectivity.isConnected.value) 1 else 0)
            16 -> JsonPrimitive(if (consent.isGranted.value) 1 else 0)
            17 -> JsonPrimitive((sessionStats as SessionStatsImpl).dependencies.storage.sessionCount)
            // Becomes 1 once any applyConfig call has carried a context config.
            18 -> JsonPrimitive(if (config == null) 0 else 1)
            19 -> userGroup.trimOrNullIfBlank?.let { JsonPrimitive(it) }
            20 -> {
                // Fetched country first, the stored country code as fallback
                val country = (geoLocation.fetchCountry(true).value as String?)?.takeIf { it.isNotEmpty() }
                if (country != null) JsonPrimitive(country) else countryCode.value()?.let { JsonPrimitive(it) }
            }
            21 -> remoteConfig.config.findDefaultAdsGroup()?.timers?.asSequence()?.map { it.timerToMillis() }?.toJsonArray()
            22 -> segments?.asSequence()?.toJsonArray()
            23 -> parsedItems(remoteConfig.config.ads_settings.mediation)?.flatten()?.map { it.type.id }?.asSequence()?.toJsonArray()
            24 -> JsonPrimitive(2)
            25 -> {
                val relauncher = adRelauncher as AdRelauncherImpl
                val count = relauncher.dependencies.storage.adRelauncherCount
                // Emits 1 once the stored count reaches the configured times (count 3, times 3
                // gives 1); otherwise the value is missing.
                if (count >= relauncher.dependencies.remoteConfig.config.runtime.ad_relauncher_times) JsonPrimitive(1) else null
            }
            // A missing or non-ContextSetting setting means no key filter, so every field is
            // included.
            26 -> buildContextParam(setting as? ContextSetting)
            27 -> fetchRewardedParams(setting as? ContextSetting)
            28 -> buildLastAdsParam(AdFormat.Interstitial, setting as? ContextSetting)
            29 -> buildLastAdsParam(AdFormat.Rewarded, setting as? ContextSetting)
            30 -> buildLastBannersParam(setting as? ContextSetting)
            31 -> updateContext(setting as? ContextSetting)
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Returns emptyString when the key is absent, keeping column positions aligned in flattenInto.
     */
    private fun JsonObject.valueOrEmpty(key: String): String = get(key)?.asString ?: emptyString

    internal companion object {
        private fun CacheTimeout.timerToMillis(): Long = timeoutMillis.inWholeMilliseconds

        private fun JsonElement.valueToText(): CharSequence = asString

        /**
         * True when no key list is given or the list contains this field's key.
         */
        private fun KeyedParam.matchesKeys(collection: Collection<String>?): Boolean = !(collection != null && !collection.contains(key))
    }

    // Keeps only the fields listed in keys (all when keys is null) and drops null values
    private fun <T : KeyedParam> buildParam(fields: Collection<T>, keys: List<String>?, factory: (T) -> JsonElement?): JsonObject? {
        val result = JsonObject()
        for (field in fields.asSequence().filter { it.matchesKeys(keys) }) {
            val value = factory(field)
            if (value != null) {
                result.add(field.key, value)
            }
        }
        // An object with no fields becomes null, so the param counts as missing.
        return if (!result.isEmpty()) result else null
    }

    private fun buildAttributionParam(
        attribution: AttributionDataModel,
        field: AttributionField,
    ): JsonElement? {
        val value = when (field.ordinal) {
            0 -> attribution.campaign
            1 -> attribution.creative
            2 -> attribution.network
            else -> throw NoWhenBranchMatchedException()
        }

        // Empty attribution strings are dropped rather than sent.
        return value.takeIf { it.isNotEmpty() }?.let { JsonPrimitive(it) }
    }

    private fun buildRewardedConfigParam(config: RewardedConfigData, field: RewardedConfigField): JsonElement? =
        when (field.ordinal) {
            0 -> JsonPrimitive(config.variant)
            1 -> JsonPrimitive(config.multiplier)
            2 -> JsonPrimitive(config.source)
            else -> throw NoWhenBranchMatchedException()
        }

    private fun buildAdParam(impression: AdImpression, field: AdImpressionField): JsonElement? =
        when (field.ordinal) {
            0 -> JsonPrimitive(adIdOf(impression.data.ad))
            1 -> JsonPrimitive(impression.data.ad.networkName)
            2 -> impression.data.revenue?.let { JsonPrimitive(it) }
            3 -> JsonPrimitive(if (impression.completed) 1 else 0)
            4 -> {
                val precision = impression.data.precision
                // Only the three listed precisions yield a value; any other precision leaves the
                // field out.
                val value = when (precision) {
                    RevenuePrecision.Exact -> impression.data.precision.value
                    RevenuePrecision.Estimated -> impression.data.precision.value
                    RevenuePrecision.PublisherDefined -> impression.data.precision.value
                    else -> null
                }
                value?.let { JsonPrimitive(it) }
            }
            5 -> JsonPrimitive(impression.waterfall.index)
            6 -> impression.data.placement?.let { JsonPrimitive(it) }
            7 -> JsonPrimitive(impression.data.ad.adUnitId)
            // Only a true flag is written, as 1; false leaves the field out. The rewarded flag
            // below works the same way.
            8 -> impression.clicked.takeIf { it }?.let { JsonPrimitive(if (it) 1 else 0) }
            9 -> impression.displayDuration?.let { JsonPrimitive(it.inWholeMilliseconds) }
            10 -> impression.creativeId?.let { JsonPrimitive(it) }
            11 -> impression.rewarded.takeIf { it }?.let { JsonPrimitive(if (it) 1 else 0) }
            12 -> JsonPrimitive(impression.data.ad.format.id)
            else -> throw NoWhenBranchMatchedException()
        }

    private fun buildBannerParam(banner: BannerImpression, field: BannerField): JsonElement? =
        when (field.ordinal) {
            0 -> JsonPrimitive(adIdOf(banner.ad))
            1 -> JsonPrimitive(banner.ad.adUnitId)
            2 -> JsonPrimitive(banner.ad.format.id)
            else -> throw NoWhenBranchMatchedException()
        }

    /**
     * Takes the largest count requested anywhere, across global params and every context's params
     * and query params, and returns null when none is above zero. Global 2, context A params 5 and
     * context B query 3 give 5.
     */
    private fun resolveMaxLimit(settings: LiveUpdatesContextSettings, param: ContextParam): Int? {
        val own = (settings.params[param.key] as? ContextSetting)?.count ?: 0
        // maxOfOrNull returns null when there are no contexts, which is treated as 0.
        val maxOfParams = settings.contexts.entries.maxOfOrNull {
            (it.value?.params?.get(param.key) as? ContextSetting)?.count ?: 0
        }
        val maxOfQueries = settings.contexts.entries.maxOfOrNull {
            (it.value?.queryParams?.get(param.key) as? ContextSetting)?.count ?: 0
        }
        return maxOf(own, maxOf(maxOfParams ?: 0, maxOfQueries ?: 0)).takeIf { it > 0 }
    }

    private fun limitParamFor(interstitial: AdCounters?, rewarded: AdCounters?, field: AdCounterField): JsonElement? =
        when (field.ordinal) {
            0 -> interstitial?.let { JsonPrimitive(it.count) }
            1 -> interstitial?.let { JsonPrimitive(it.sessionCount) }
            2 -> rewarded?.let { JsonPrimitive(it.count) }
            3 -> rewarded?.let { JsonPrimitive(it.sessionCount) }
            else -> throw NoWhenBranchMatchedException()
        }

    // Writes the value as flat query entries; nested keys are joined with a dot
    private fun JsonElement.flattenInto(map: MutableMap<String, String>, hi: ContextParam) {
        when {
            // A primitive becomes a single entry under the param key.
            isJsonPrimitive -> map[hi.key] = asString
            // Each member becomes its own entry: param p with {"a":1} gives p.a=1.
            isJsonObject -> asJsonObject.entrySet().forEach { (key, value) ->
                map["${hi.key}.$key"] = value.asString
            }
            isJsonArray -> {
                val array = asJsonArray
                val first = array.firstOrNull()
                // Only the first element decides the kind of array. Primitives are joined into one
                // bracketed value, so [1,2] becomes "[1,2]".
                if (first != null && first.isJsonPrimitive) {
                    map[hi.key] = array.joinToString(separator = ",", prefix = "[", postfix = "]") { it.valueToText() }
                    return
                }
                if (first != null && first.isJsonObject) {
                    val objects = array.map { it.asJsonObject }
                    // Object arrays become one comma-joined column per key of the first object.
                    // For [{id:a},{id:b,x:1}], p.id is "a,b" and x is dropped because the first
                    // object lacks it.
                    first.asJsonObject.keySet().map { key ->
                        map.put("${hi.key}.$key", objects.joinToString(separator = ",") { it.valueOrEmpty(key) })
                    }
                }
            }
        }
    }
}
