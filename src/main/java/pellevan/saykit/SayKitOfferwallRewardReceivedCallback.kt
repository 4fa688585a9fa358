/*
 * Single-method callback that receives offerwall reward JSON text; a Kotlin lambda can implement
 * it.
 */
package pellevan.saykit

fun interface SayKitOfferwallRewardReceivedCallback {

    operator fun invoke(json: String)
}
