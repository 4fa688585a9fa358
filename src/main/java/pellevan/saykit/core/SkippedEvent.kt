package pellevan.saykit.core

/**
 * A show the loader skipped (its ad held back by the network's frequency cap): the format, which
 * the event calls adInfo, and the placement the game asked for.
 */
internal data class SkippedEvent(
    val adInfo: AdFormat,
    val placement: String,
) : ConsentMarker
