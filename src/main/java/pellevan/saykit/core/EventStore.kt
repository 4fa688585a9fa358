package pellevan.saykit.core

/**
 * Where EventLogger hands each built event. EventStoreImpl is the implementation; EventLogger casts
 * to it.
 */
interface EventStore
