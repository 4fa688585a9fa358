package pellevan.saykit.core

/**
 * What EventsTracker reads: where events go, the runtime config (a CurrentConfig) whose log level
 * and filter decide which events are kept, and the factory that builds them.
 */
interface EventsDependencies {
    val eventStore: EventStore
    val logger: Logger
    val runtime: ConfigStore
    val networkState: EventFactoryApi
    val logger2: AndroidLogger
}
