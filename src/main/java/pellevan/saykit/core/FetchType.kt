package pellevan.saykit.core

/**
 * When a fetch of full-screen ads loads again (the config's fullscreen_fetch_type, by id): never
 * while any ad is loaded (KeepLoaded), not while an ad from a floor step is loaded
 * (UpgradeDefaultToFloor: an ad of a default step is still replaced), or always (ReloadAll).
 * The order counts: fetches test it by ordinal.
 */
enum class FetchType(val id: Int) {
    KeepLoaded(0),
    UpgradeDefaultToFloor(1),
    ReloadAll(2),
}
