package pellevan.saykit.core

/**
 * A part of the SDK that runs from the end of the start on (Initializer starts it after Done).
 */
interface StartService {
    suspend fun start()
}
