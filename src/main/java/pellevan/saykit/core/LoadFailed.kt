/*
 * Failed load outcome holding its error, as ReadyState and LoadResult.
 */
package pellevan.saykit.core

internal data class LoadFailed(
    val error: AdError3,
) : ReadyState, LoadResult
