package pellevan.saykit.core

/**
 * Why an ad was loaded: by the regular fetches (Default) or by a live update (Live).
 */
enum class AdUnitPlacement {
    Default,
    Live,
}
