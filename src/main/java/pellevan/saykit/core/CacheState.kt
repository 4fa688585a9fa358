package pellevan.saykit.core

/**
 * The state CacheManager keeps beside its cache; null until something assigns it.
 */
sealed interface CacheState
