/*
 * Reads a nullable string setting by key; implementations are built from a Context.
 */
package pellevan.shared.platform

import android.content.Context

import pellevan.common.annotations.InternalApi

@InternalApi
interface SettingsProperty {
    interface Dependencies {
        val context: Context
    }

    fun get(key: String): String?
}
