/*
 * Suspending shorthand that emits a single null value into this collector.
 */
package pellevan.saykit.core

internal suspend fun CountMappingCollector<Int?>.emitContinuation() = emit(null)
