package pellevan.saykit.core

/** An in-play load was started. */
internal object InPlayLoadStarted

/** The end of an in-play load. */
internal sealed class InPlayLoadResult

/** An in-play ad loaded. */
internal data class InPlayLoaded(val ad: InPlayData) : InPlayLoadResult()

/** An in-play load failed. */
internal data class InPlayLoadFailed(val error: AdError3) : InPlayLoadResult()
