/*
 * Gathers the SDK's persisted analytics and game settings behind one object. Most values are
 * delegated properties, each bound to one key in either the current or the legacy preferences, so
 * reading or assigning them goes through that key's store object. Launch count, consent, player id
 * and a few flags use PreferenceCache or the shared StorageState instead; StorageState writes
 * happen under StorageState.LOCK and are followed by a signal on its event channel. Construction
 * has side effects: it increments the stored launch count and may fill in a missing language.
 */
package pellevan.saykit.core

import android.os.Environment
import android.os.StatFs
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow

internal class SayKitAnalyticsSettings(components: AnalyticsSettingsDependencies) : SettingsStorage, AnalyticsSettings, GameContextSettings {
    private val launchCount: Int
    val isFirstLaunch: Boolean get() = launchCount == 1

    /** This launch's number (1 for the first launch). */
    val launchNumber: Int get() = launchCount

    init {
        // Reads the stored counter, adds one and writes it back, so each construction counts as
        // one launch. A stored 0 gives launchCount 1 and isFirstLaunch true; a stored 4 gives 5.
        val count = (PreferenceCache.instance.getInt("SAYKIT_ANALYTIC_START_COUNT") + 1).also {
            PreferenceCache.instance.putInt("SAYKIT_ANALYTIC_START_COUNT", it)
        }
        launchCount = count
    }

    private val firstInterstitialShownStore = FirstInterstitialShownStore(components.legacyPreferences.value)
    var firstInterstitialShown: Boolean by firstInterstitialShownStore

    /**
     * Both values are read once at construction, and later assignments change only this object,
     * not PreferenceCache.
     */
    var gdprTimestamp: Int = PreferenceCache.instance.getInt("SAYKIT_GDPR_TIMESTAMP")
    override var analyticLevel: Int = PreferenceCache.instance.getInt("SAYKIT_ANALYTIC_LEVEL")

    private val advertisingIdStore = PreferenceStringStore(components.preferences.value, "advertising_id")
    var advertisingId: String? by advertisingIdStore

    private val experimentDeviceIdStore = PreferenceStringStore(components.preferences.value, "experiment_device_id")
    var experimentDeviceId: String? by experimentDeviceIdStore

    /**
     * The level and currency stores are exposed as interface overrides next to their delegated
     * vars, so callers can use either the store object or the typed property.
     */
    override val levelTimeStore = PreferenceLongStore(components.preferences.value, "level_time")
    var levelTime: Duration by levelTimeStore

    override val levelChunkNameStore = PreferenceStringStore(components.preferences.value, "level_chunk_name")
    var levelChunkName: String? by levelChunkNameStore

    override val levelChunkNumberStore = PreferenceIntStore(components.preferences.value, "level_chunk_number")
    var levelChunkNumber: Int by levelChunkNumberStore

    override val levelChunkTimeStore = PreferenceLongStore(components.preferences.value, "level_chunk_time")
    var levelChunkTime: Duration by levelChunkTimeStore

    override val levelExtraTagStore = PreferenceStringStore(components.preferences.value, "level_extra_tag")
    var levelExtraTag: String? by levelExtraTagStore

    override val levelExtraTimeStore = PreferenceLongStore(components.preferences.value, "level_extra_time")
    var levelExtraTime: Duration by levelExtraTimeStore

    override val levelStageNumberStore = PreferenceIntStore(components.preferences.value, "level_stage_number")
    var levelStageNumber: Int by levelStageNumberStore

    override val levelStageTimeStore = PreferenceLongStore(components.preferences.value, "level_stage_time")
    var levelStageTime: Duration by levelStageTimeStore

    private val gameContextStore = PreferenceStringStore(components.legacyPreferences.value, "game_context")
    override var gameContext: String? by gameContextStore

    private val languageStore = PreferenceStringStore(components.preferences.value, "language")
    var language: String? by languageStore

    private val attributionDataStore = PreferenceStringStore(components.preferences.value, "attribution_data")
    var attributionData: String? by attributionDataStore

    /**
     * The new currency values are nullable Longs in the current preferences, while the old ones
     * are Ints under SAYKIT keys in the legacy preferences; both pairs stay readable side by side.
     */
    override val currencyHardNewStore = PreferenceNullableLongStore(components.preferences.value, "currency_hard")
    var currencyHardNew: Long? by currencyHardNewStore

    override val currencySoftNewStore = PreferenceNullableLongStore(components.preferences.value, "currency_soft")
    var currencySoftNew: Long? by currencySoftNewStore

    override val currencyHardOldStore = PreferenceIntStore(components.legacyPreferences.value, "SAYKIT_ANALYTIC_HCURRENCY")
    var currencyHardOld: Int by currencyHardOldStore

    override val currencySoftOldStore = PreferenceIntStore(components.legacyPreferences.value, "SAYKIT_ANALYTIC_SCURRENCY")
    var currencySoftOld: Int by currencySoftOldStore

    private val firebaseUidStore = PreferenceStringStore(components.preferences.value, "firebase_uid")
    var firebaseUID: String? by firebaseUidStore

    private val localizationsAppVersionStore = PreferenceIntStore(components.preferences.value, "localizations_app_version")
    var localizationsAppVersion: Int by localizationsAppVersionStore

    private val adRelaunchCountStore = PreferenceIntStore(components.preferences.value, "ads_relaunch_count")
    var adRelaunchCount: Int by adRelaunchCountStore

    /**
     * This block must come after the languageStore declaration, because initializers run in
     * declaration order and the language delegate needs its store to exist.
     */
    init {
        if (language == null) {
            // This only fills a missing language. For example, id 10 stores "en", while an id
            // absent from the table assigns null, so the check runs again on the next
            // construction.
            StorageState.overriddenSystemLanguage?.let {
                // Maps the numeric language id to its language code
                language = when (it) {
                    1 -> "ar"
                    15 -> "de"
                    10 -> "en"
                    34 -> "es"
                    14 -> "fr"
                    43 -> "hi"
                    20 -> "id"
                    21 -> "it"
                    22 -> "ja"
                    23 -> "ko"
                    27 -> "pl"
                    28 -> "pt"
                    30 -> "ru"
                    36 -> "th"
                    37 -> "tr"
                    38 -> "uk"
                    39 -> "vi"
                    6 -> "zh"
                    40 -> "zh_cn"
                    41 -> "zh_tw"
                    else -> null
                }
            }
        }
    }

    /**
     * The free space on the app's data storage, in whole megabytes, read on every access.
     */
    val freespace: Int get() = (StatFs(Environment.getDataDirectory().path).availableBytes / (1024 * 1024)).toInt()

    /**
     * The stored integer is read as seconds, so 86400 becomes a one-day Duration.
     */
    val firstStartTime: Duration get() = PreferenceCache.instance.getInt("SAYKIT_FIRST_START_TIMESTAMP").toDuration(DurationUnit.SECONDS)

    fun updateAdvertisingId(advertisingId: String) {
        // This updates the shared StorageState, not the advertisingId preference property. tryEmit
        // never suspends, so it can run inside synchronized, and its result is ignored.
        synchronized(StorageState.LOCK) {
            StorageState.advertisingId = advertisingId
            StorageState.eventChannel.tryEmit(Unit)
        }
    }

    @JvmField val firstInterstitialShownFlow: MutableStateFlow<Boolean> =
        MutableStateFlow(synchronized(StorageState.LOCK) { StorageState.firstInterstitialShown })

    fun updateFirstInterstitialShown(value: Boolean) {
        synchronized(StorageState.LOCK) {
            StorageState.firstInterstitialShown = value
            StorageState.eventChannel.tryEmit(Unit)
        }
        // The flow is set after the lock is released. Direct writes to
        // StorageState.firstInterstitialShown do not reach this flow, and the legacy
        // firstInterstitialShown property is separate from both.
        firstInterstitialShownFlow.value = value
    }

    /**
     * The player id is kept in the stored state (storage.json), written like the other stored
     * values: under the lock, then the change is signalled.
     */
    override fun getPlayerId(): String? = synchronized(StorageState.LOCK) { StorageState.playerId }

    /**
     * A null id is written as well, which clears the stored player id.
     */
    override fun setPlayerId(playerId: String?) {
        synchronized(StorageState.LOCK) {
            StorageState.playerId = playerId
            StorageState.eventChannel.tryEmit(Unit)
        }
    }

    /**
     * This is read under the lock from the shared consent flag on every access, and it does not
     * consult gdprTimestamp.
     */
    val isGdprAccepted: Boolean
        get() = synchronized(StorageState.LOCK) { StorageState.consentWasGranted }

    /**
     * Kept in the legacy preferences, the same store gameContext reads.
     */
    override suspend fun saveGameContext(value: String?) {
        // Nothing here suspends; the assignment goes straight through gameContextStore.
        gameContext = value
    }
}
