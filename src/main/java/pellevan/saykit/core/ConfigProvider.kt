package pellevan.saykit.core

/**
 * Holds the remote config in force: the one loaded from storage or assets until a fetch replaces
 * it.
 */
interface ConfigProvider {
    val currentConfig: RuntimeConfigHolder
}
