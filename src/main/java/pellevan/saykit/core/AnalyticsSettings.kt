package pellevan.saykit.core

/**
 * The persisted values that analytics events and level timing read and write: the analytics level,
 * the start times of the current level, stage, extra and chunk, and the player's currencies.
 * SayKitAnalyticsSettings holds them.
 */
interface AnalyticsSettings {
    var analyticLevel: Int
    val levelTimeStore: PreferenceLongStore
    val levelChunkNameStore: PreferenceStringStore
    val levelChunkNumberStore: PreferenceIntStore
    val levelChunkTimeStore: PreferenceLongStore
    val levelExtraTagStore: PreferenceStringStore
    val levelExtraTimeStore: PreferenceLongStore
    val levelStageNumberStore: PreferenceIntStore
    val levelStageTimeStore: PreferenceLongStore

    /**
     * The current currency balances; the Old stores hold the int copies under the legacy keys.
     */
    val currencyHardNewStore: PreferenceNullableLongStore
    val currencySoftNewStore: PreferenceNullableLongStore
    val currencyHardOldStore: PreferenceIntStore
    val currencySoftOldStore: PreferenceIntStore
}
