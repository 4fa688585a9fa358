/*
 * Treats a nullable flag as set only when true; null gives false.
 */
package pellevan.saykit.core

internal suspend fun trueCheckCoroutine(value: Boolean?): Boolean {
    return value == true
}
