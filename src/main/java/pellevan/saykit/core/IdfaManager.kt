package pellevan.saykit.core

/**
 * Asks for the advertising id where it is still unknown.
 */
interface IdfaManager {
    fun requestIfNeeded()
}
