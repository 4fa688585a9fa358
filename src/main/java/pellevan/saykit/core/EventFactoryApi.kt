package pellevan.saykit.core

/**
 * Builds analytics events and reads stored ones back. EventFactory is the implementation; callers
 * cast to it.
 */
interface EventFactoryApi
