package pellevan.saykit.core

import pellevan.saykit.SayKitConfig

/**
 * Stores each new event and tells the events handler about it, on the delegate's scope (see
 * NewEventSender). The game's SayKitConfig is kept here for the event factory.
 */
class EventStoreImpl(
    @JvmField val delegate: AnalyticsServices,
    val config: SayKitConfig,
) : EventStore
