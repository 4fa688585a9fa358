package pellevan.saykit.core

/**
 * What the config URL is built from: the app key, and randomness for the cache-busting query value.
 */
interface ConfigUrlDependencies {
    fun getAppKeyProvider(): AppKeyProvider

    fun getRandomProvider(): RandomProvider
}
