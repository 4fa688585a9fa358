package pellevan.saykit.core

/**
 * The SDK's own version code, sent with every event.
 */
interface SdkVersionSource {
    val saykitVersion: Int
}
