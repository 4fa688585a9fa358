/*
 * Kotlin extensions on HttpUrl.Builder add or set query parameters from ints, longs and nullable
 * values, turning them into strings through asString and orEmpty.
 */
package pellevan.saypromo.util

import okhttp3.HttpUrl
import pellevan.shared.util.asString
import pellevan.shared.util.orEmpty

@Suppress("NOTHING_TO_INLINE")
internal inline fun HttpUrl.Builder.addQuery(
    name: String,
    value: Int,
): HttpUrl.Builder =
    addQueryParameter(name, value.asString)

// Sets the first parameter of url whose values contain name to value.
internal fun HttpUrl.Builder.replaceQuery(
    url: HttpUrl,
    name: String,
    value: String?,
) =
    apply {
        if (value == null) {
            return@apply
        }

        for (key in url.queryParameterNames) {
            // Searches values, not names: for url ?a=x&b=y with name y and value z, b becomes z.
            // With no match, nothing changes.
            if (name in url.queryParameterValues(key)) {
                setQueryParameter(key, value)
                break
            }
        }
    }

@Suppress("NOTHING_TO_INLINE")
internal inline fun HttpUrl.Builder.addQuery(
    name: String,
    value: Long,
): HttpUrl.Builder =
    addQueryParameter(name, value.asString)

@Suppress("NOTHING_TO_INLINE")
internal inline fun HttpUrl.Builder.addQuery(
    name: String,
    value: Long?,
): HttpUrl.Builder =
    addQueryParameter(name, value?.asString.orEmpty)

@Suppress("NOTHING_TO_INLINE")
internal inline fun HttpUrl.Builder.addQuery(
    name: String,
    value: String?,
): HttpUrl.Builder =
    addQueryParameter(name, value.orEmpty)

/**
 * setQueryParameter drops any earlier values for name, whereas addQuery appends another pair.
 */
internal fun HttpUrl.Builder.replaceQuery(
    name: String,
    value: String?,
) =
    setQueryParameter(name, value.orEmpty)
