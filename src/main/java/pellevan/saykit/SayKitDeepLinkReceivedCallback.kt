/*
 * Single-method callback that receives deep-link JSON text; a Kotlin lambda can implement it.
 */
package pellevan.saykit

fun interface SayKitDeepLinkReceivedCallback {

    operator fun invoke(json: String)
}
