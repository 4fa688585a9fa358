/*
 * Pairs a request kind string with the live updates context it applies to.
 */
package pellevan.saykit.core

internal data class LiveUpdatesRequest(
    val kind: String,
    val context: LiveUpdatesContext,
)
