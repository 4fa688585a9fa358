/*
 * Stores a new player ID, with a blank ID becoming null, and then resets the user ID manager.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

internal class PlayerIdSetter(
    private val playerId: String,
) {
    suspend operator fun invoke() {
        SayKit.getPlayerIdManager().setPlayerId(playerId.trimOrNullIfBlank)
        SayKit.getUserIdManager().reset()
    }
}
