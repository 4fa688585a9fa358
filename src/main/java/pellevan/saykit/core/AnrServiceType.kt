package pellevan.saykit.core

/**
 * How far the ANR monitor looks: ads only or all, in the background or the game too.
 */
enum class AnrServiceType {
    GameBackground,
    AdsBackground,
    AdsBackgroundAndGameBackground,
    AdsAll,
    AdsAllOrGameBackground,
    All,
}
