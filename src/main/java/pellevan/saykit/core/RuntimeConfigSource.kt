package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The remote config in force and its updates, the current one first.
 */
internal interface RuntimeConfigSource {
    val runtime: RemoteConfigData

    fun runtimeFlow(): Flow<RemoteConfigData>
}
