/*
 * Factory that builds the PermissionManager implementation from dependencies that carry an Android
 * Context.
 */
@file:JvmName("PermissionManagerKt")

package pellevan.shared.manager

import pellevan.common.annotations.InternalApi

@InternalApi
fun PermissionManager(dependencies: PermissionManager.Dependencies): PermissionManager {
    return PermissionManagerImpl(dependencies)
}
