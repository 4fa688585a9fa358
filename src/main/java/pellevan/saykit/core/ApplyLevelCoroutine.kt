/*
 * Suspending wrapper that passes an impression and its level to
 * ImpressionLogManager.addImpression.
 */
package pellevan.saykit.core

internal suspend fun applyLevelCoroutine(data: ImpressionData, level: Float) {

    ImpressionLogManager.addImpression(
        data = data,
        level = level
    )
}
