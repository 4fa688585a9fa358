package pellevan.saykit.core

/**
 * As a data class, requests with equal kind and context compare equal.
 */
data class LiveUpdatesRequest(
    val kind: String,
    val context: LiveUpdatesContext,
)
