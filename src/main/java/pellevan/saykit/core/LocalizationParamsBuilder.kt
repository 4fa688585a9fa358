package pellevan.saykit.core

/**
 * Builds the JSON body of the localization request from the hash of each language already held,
 * so the server can skip languages that have not changed.
 */
interface LocalizationParamsBuilder {
    fun buildParams(hashes: Map<String, String?>): String
}
