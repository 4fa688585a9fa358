package pellevan.saykit.core

/**
 * The full-screen overlay as the multi-ad presenter uses it (AdFullscreenOverlayController is it):
 * the "ad n of m" counter laid over an ad of a row, and the end of a row.
 */
interface RepoMarker : StorageMarker {
    /**
     * Lays the counter "Ad [nextAdNumber] of [numberOfAdsInRow]" over the activity of [activity],
     * an activity or an activity lifecycle event (ActivityCreated, ActivityResumed) that holds one;
     * anything else shows nothing.
     */
    suspend fun showOverlay(activity: Any?, nextAdNumber: Int, numberOfAdsInRow: Int)

    /**
     * Ends a row: waits for the game's activity to be back and shows it again, its cover (laid by
     * showOverlayWhenReady when the row began) taken off.
     */
    suspend fun awaitAndShowOverlay()
}
