package pellevan.saykit.core

import android.content.Context

/**
 * A component that runs on the application's context and can hand it out.
 */
interface ApplicationContextSource : ContextSource {
    fun getContext(): Context
}
