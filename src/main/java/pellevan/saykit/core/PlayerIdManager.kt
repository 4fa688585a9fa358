/*
 * Keeps the current player id in memory, loaded from storage when the object is built, and
 * forwards logger, analytics and storage to the host. setPlayerId writes a new id to both memory
 * and storage, then logs an update_player_id event with the new and old values.
 */
package pellevan.saykit.core

internal class PlayerIdManager(
    host: SdkHost
) : PlayerIdSource, SdkHost {

    private val host: SdkHost = host

    /**
     * Property initializers run in declaration order, so host is assigned before loadPlayerId
     * reads storage through it.
     */
    private var playerId: String? = loadPlayerId()

    override val logger: Logger
        get() = host.logger
    override val analytics: EventLogger
        get() = host.analytics
    override val storage: SettingsStorage
        get() = host.storage

    fun setPlayerId(value: String?) {
        logger.logDebug("[PlayerId][update] playerId=$value")
        // A null or unchanged id is only logged at debug level; nothing is stored or sent. For
        // example, setting "a" twice records one event.
        if (value != null && value != playerId) {
            val oldValue = playerId
            val newValue = value

            playerId = newValue
            storage.playerId = newValue

            analytics.log(
                "update_player_id",
                extra1 = newValue,
                extra2 = oldValue
            )
        }
    }

    /** SayKit's name for setPlayerId. */
    fun set(value: String?) = setPlayerId(value)

    fun loadPlayerId(): String? {
        val result = storage.playerId
        logger.logDebug("[PlayerId] playerId=$result")
        return result
    }
}
