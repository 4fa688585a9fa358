/*
 * Passes the ad list to the owner's fetchRewarded with flags true and false.
 */
package pellevan.saykit.core

internal class ListDispatcher(
    private val owner: AdManagerFullscreen,
) {
    fun dispatch(items: List<AdInfo>) {
        owner.fetchRewarded(true, false, items)
    }
}
