package pellevan.saykit.core

private class FilteringCollector7(
    private val downstream: Qe.j_2
) : Qe.j_2 {
    override suspend fun emit(value: Any?) {
        // Only FilteredItem values reach downstream. Everything else is dropped silently.
        if (value is FilteredItem) {
            downstream.emit(value)
        }
    }
}
