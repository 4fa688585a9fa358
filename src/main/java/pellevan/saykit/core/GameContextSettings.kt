package pellevan.saykit.core

/**
 * Where the game context is kept between launches.
 */
interface GameContextSettings {
    val gameContext: String?

    suspend fun saveGameContext(value: String?)
}
