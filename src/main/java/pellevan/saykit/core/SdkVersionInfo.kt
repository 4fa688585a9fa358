package pellevan.saykit.core

/**
 * The SDK's version name, sent with requests so the backend knows which SDK asks.
 */
interface SdkVersionInfo {
    val version: String
}
