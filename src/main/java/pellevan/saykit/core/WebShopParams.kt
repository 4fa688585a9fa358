package pellevan.saykit.core

/**
 * What the web shop opens with: the game's id of the player (may be null) and the context it is
 * opened in.
 */
data class WebShopParams(
    val externalId: String?,
    val context: String?,
)
