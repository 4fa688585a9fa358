package pellevan.saykit.core

/**
 * The SDK's version as the backend is told it.
 */
interface SdkInfo {
    val version: String
}
