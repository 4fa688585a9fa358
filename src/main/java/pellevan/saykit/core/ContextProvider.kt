package pellevan.saykit.core

import android.content.Context

/**
 * The app's context.
 */
interface ContextProvider {
    val context: Context
}
