/*
 * On a status emission, processes pending purchases; the boolean itself is unused.
 */
package pellevan.saykit.core

internal suspend fun PurchaseProcessor.onBooleanEmit(cacheStatus: Boolean) {
    processPending()
}
