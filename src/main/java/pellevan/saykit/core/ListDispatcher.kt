package pellevan.saykit.core

class ListDispatcher(
    private val owner: AdManagerFullscreen,
) {
    fun dispatch(items: List<Any>) {
        // Always passes the fixed flags true and false with the items.
        owner.fetchRewarded(true, false, items)
    }
}
