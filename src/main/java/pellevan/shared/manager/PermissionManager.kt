/*
 * Answers whether a named permission is held; implementations get an Android Context through
 * Dependencies.
 */
package pellevan.shared.manager

import android.content.Context
import pellevan.common.annotations.InternalApi

@InternalApi
interface PermissionManager {
    interface Dependencies {
        val context: Context
    }

    fun hasPermission(permission: String): Boolean
}
