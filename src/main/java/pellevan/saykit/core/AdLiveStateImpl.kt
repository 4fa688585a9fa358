package pellevan.saykit.core

/**
 * The live replacement flag, read and written under lock. Live updates turn it on; the close of
 * the ad it served turns it off.
 */
class AdLiveStateImpl : AdLiveState {
    val lock = Any()
    var live = false

    /** Turns the live replacement on, as a live update asks. */
    fun startLive() {
        synchronized(lock) { live = true }
    }

    override fun onAdClosed(format: AdFormat) {
        synchronized(lock) { live = false }
    }
}
