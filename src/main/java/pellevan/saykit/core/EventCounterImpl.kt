package pellevan.saykit.core

/**
 * The sequence number of the last event built in this process; EventFactory steps it.
 */
class EventCounterImpl {
    var count: Int = 0
}
