package pellevan.saykit.core

/**
 * A part of the SDK that the start sets up once (Initializer calls init on its way to Done).
 */
interface InitService {
    suspend fun init()
}
