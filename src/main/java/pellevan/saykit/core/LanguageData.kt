/*
 * Holds a language code with an optional script and region, and lazily builds underscore-joined
 * tags from them, skipping any part that is null or blank.
 */
package pellevan.saykit.core

data class LanguageData(
    val code: String,
    val script: String?,
    val region: String?
) {
    /** The language code the SDK reports (the support page's "lng"). */
    @JvmField
    val resolvedCode: Lazy<String> = lazy { code }

    /**
     * Each tag is built once, on first read; for code "en", script null and region "US", fullTag
     * and regionTag are "en_US" and scriptTag is "en".
     */
    val fullTag: String by lazy {
        buildString {
            append(code)
            if (!script.isNullOrBlank()) {
                append("_")
                append(script)
            }
            if (!region.isNullOrBlank()) {
                append("_")
                append(region)
            }
        }
    }

    val scriptTag: String by lazy {
        buildString {
            append(code)
            if (!script.isNullOrBlank()) {
                append("_")
                append(script)
            }
        }
    }

    val regionTag: String by lazy {
        buildString {
            append(code)
            if (!region.isNullOrBlank()) {
                append("_")
                append(region)
            }
        }
    }
}
