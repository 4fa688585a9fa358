package pellevan.saykit.core

/**
 * Short forms of collections for log lines.
 */
object CollectionSummaries {
    /**
     * The first ten items and, when there are more, how many in all: "[a, b]" or
     * "[a, b, ..., j, ...] (25 items)".
     */
    fun summarize(items: Collection<Any?>): String =
        if (items.size <= 10) items.toString()
        else items.take(10).joinToString(", ", "[", ", ...]") + " (${items.size} items)"
}
