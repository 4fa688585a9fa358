/*
 * Factory that builds the JsonManager implementation from the given dependencies.
 */
@file:JvmName("JsonManagerKt")

package pellevan.shared.manager

fun JsonManager(dependencies: JsonManager.Dependencies): JsonManager {
    return JsonManagerImpl(dependencies)
}
