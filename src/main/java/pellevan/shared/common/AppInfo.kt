/*
 * Exposes the app's package name plus version code and name; implementations get an Android
 * Context through Dependencies.
 */
package pellevan.shared.common

import android.content.Context
import pellevan.common.annotations.InternalApi

@InternalApi
interface AppInfo {
    val packageName: String
    val version: Version

    interface Dependencies {
        val context: Context
    }

    interface Version {
        val code: Int
        val name: String
    }
}
