package pellevan.saykit.core

/**
 * The player as the placement rules see them: how many times the app was launched, the player's
 * level, whether GDPR consent was given, and whether the first-start timeout has been passed
 * (from then on the regular start timeout applies).
 */
interface AdPlayerState {
    val launchCount: Int
    val analyticLevel: Int
    val isGdprAccepted: Boolean
    var legacyStore: Boolean
}
