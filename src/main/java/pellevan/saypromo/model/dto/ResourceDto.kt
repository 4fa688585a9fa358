/*
 * Holds a resource's type, its URL as a plain String, and its size.
 */
package pellevan.saypromo.model.dto

internal data class ResourceDto(
    private val type: String,
    val url: String,
    val size: Long
)
