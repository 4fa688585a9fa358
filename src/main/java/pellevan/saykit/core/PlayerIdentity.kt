package pellevan.saykit.core

/**
 * The player as the game names it (SayKitConfig.playerId), sent with the events.
 */
class PlayerIdentity {
    @Volatile
    var externalPlayerId: String? = null
}
