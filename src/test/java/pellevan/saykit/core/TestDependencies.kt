package pellevan.saykit.core

import java.lang.reflect.Proxy

/**
 * A dependency interface answered from a map of getter names, the way the SDK's container would
 * hand each component only what it reads; any other call fails.
 */
internal inline fun <reified T> dependencies(vararg values: Pair<String, Any?>): T {
    val map = values.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.name in map) map[method.name] else throw UnsupportedOperationException(method.name)
    } as T
}

internal val silentLogger: Logger = object : Logger {
    override fun logDebug(message: String) {}
    override fun logWarning(message: String) {}
    override fun logError(message: String) {}
    override fun logException(message: String, error: Throwable) {}
}
