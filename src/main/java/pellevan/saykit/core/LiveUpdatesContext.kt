/*
 * Groups a gzip flag, an optional body and optional URL parameters into one value with data-class
 * equality.
 */
package pellevan.saykit.core

internal data class LiveUpdatesContext(
    val gzip: Boolean,
    val body: String?,
    val urlParams: Map<String, String>?
)
