/*
 * Single-method callback that receives a notification token string; a Kotlin lambda can implement
 * it.
 */
package pellevan.saykit

fun interface SayKitNotificationTokenReceivedCallback {

    operator fun invoke(token: String)
}
