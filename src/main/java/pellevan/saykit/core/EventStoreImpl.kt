package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * Stores each new event and tells the events handler about it, on the delegate's scope (see
 * NewEventSender). The game's SayKitConfig is read here for the event factory, from the holder the
 * start sets it in.
 */
class EventStoreImpl(
    @JvmField val delegate: AnalyticsServices,
    private val configHolder: SayKitConfigHolder,
) : EventStore {
    val config: SayKitConfig get() = configHolder.config
}
