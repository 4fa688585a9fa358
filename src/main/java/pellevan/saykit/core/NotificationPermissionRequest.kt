/*
 * Asks for notification permission only when the local config's customNotificationRequest flag is
 * set.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKit

internal object NotificationPermissionRequest {
    
    suspend fun run() {
        if ((SayKit.localConfig as LocalConfigImpl).data.customNotificationRequest) {
            NotificationTokenManager.requestNotificationPermission()
        }
    }
    
}
