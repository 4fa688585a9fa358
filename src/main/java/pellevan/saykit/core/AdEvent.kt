package pellevan.saykit.core

/**
 * An event of a shown ad, such as AdHidden.
 */
interface AdEvent : ConsentMarker {
    /** An AdMob full-screen ad loaded. */
    class Loaded(val adInfo: AdInfo) : AdEvent {
        override fun toString(): String = "Loaded(adInfo=$adInfo)"
    }

    /** An AdMob full-screen load failed; error is the mediation's error. */
    class LoadFailed(val event: LoadErrorEvent) : AdEvent {
        val error: AdError3 get() = event.error

        override fun toString(): String = "LoadFailed(error=$error)"
    }

    /** A loaded AdMob full-screen ad failed to show, with what its request had asked for. */
    class DisplayFailed internal constructor(
        val event: LoadErrorEvent,
        val adInfo: AdInfo,
        internal val requestInfo: AdErrorExtra?,
        val at: kotlin.time.Duration,
    ) : AdEvent {
        override fun toString(): String = "DisplayFailed(error=${event.error}, adInfo=$adInfo, at=$at)"
    }

    /** A shown AdMob full-screen ad was paid; eCpm is its revenue before this payment. */
    class Shown(val adInfo: AdInfo, val eCpm: Double) : AdEvent {
        override fun toString(): String = "Shown(adInfo=$adInfo, eCpm=$eCpm)"
    }
}
