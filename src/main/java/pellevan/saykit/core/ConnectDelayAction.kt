/*
 * A suspending action that passes its stored delay, in milliseconds, to owner.track.
 */
package pellevan.saykit.core

internal class ConnectDelayAction(
    private val owner: AdDisplayTracker,
    private val delayMillis: Long
) {
    suspend operator fun invoke() {
        owner.track(delayMillis)
    }
}
