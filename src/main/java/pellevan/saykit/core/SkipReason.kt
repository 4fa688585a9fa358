package pellevan.saykit.core

/**
 * Why a placement's request was skipped. The order counts: the full-screen manager reports the
 * skips of ordinals 0, 2, 3 and 4 (the probability and the timeouts) with sk_ad_placement; the
 * others are reported where they are decided.
 */
enum class SkipReason {
    Probability,
    PlaceOff,
    AfterStart,
    AfterImpression,
    Smart,
    LevelStart,
    SafeInterval,
    LevelEvery,
    RwLevelSkip,
    GroupNotFound,
    PlaceNotFound,
}
