package pellevan.saykit.core

/**
 * The size an AdMob banner was loaded in; label is the ad's format as its data reports it.
 */
enum class AdSizeType(val label: String) {
    Banner("BANNER"),
    Leader("LEADER"),
    Native("NATIVE"),
}
