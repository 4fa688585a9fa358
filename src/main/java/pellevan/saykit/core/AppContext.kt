package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * The application's lifecycle with its events in the order they happen.
 */
interface AppContext : ApplicationLifecycle {
    val flow: Flow<LifecycleEvent>
}
