package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's services, each built on first use. setApplication must run before any of them is
 * read; SayKit calls it when the host activity starts the SDK.
 */
object ServiceLocator {
    private lateinit var application: Application

    @JvmStatic
    fun setApplication(application: Application) {
        this.application = application
    }

    @JvmField
    val context: Lazy<Context> = lazy { application }

    @JvmField
    val logger: Lazy<Logger> = lazy { AndroidLogger() }

    @JvmField
    val coroutineContexts: Lazy<CoroutineContexts2> = lazy { CoroutineContextHolder2() }

    /**
     * The game's Unity PlayerPrefs file, where the game and the SDK keep the "SAYKIT_" values.
     */
    @JvmField
    val sharedPreferences: Lazy<SharedPreferences> = lazy {
        context.value.getSharedPreferences(context.value.packageName + ".v2.playerprefs", Context.MODE_PRIVATE)
    }
}
