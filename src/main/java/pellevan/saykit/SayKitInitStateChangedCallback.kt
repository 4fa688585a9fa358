/*
 * Single-method callback that receives an init state; a Kotlin lambda can implement it.
 */
package pellevan.saykit

fun interface SayKitInitStateChangedCallback {

    operator fun invoke(state: SayKitInitState)
}
