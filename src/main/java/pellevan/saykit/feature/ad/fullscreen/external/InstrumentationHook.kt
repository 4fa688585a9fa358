package pellevan.saykit.feature.ad.fullscreen.external

import android.app.Instrumentation
import android.content.Intent

/**
 * Watches the app's activity starts through its Instrumentation and hands the address of each
 * start that opens a web page (ACTION_VIEW of an http or https link, as an ad's click-through does)
 * to the installed callback. It never blocks a start. Installed once; later calls only replace the
 * callback.
 */
object InstrumentationHook {
    @Volatile
    private var callback: ((String) -> Unit)? = null
    private var installed = false

    @Synchronized
    fun install(onBrowserLaunch: (String) -> Unit) {
        callback = onBrowserLaunch
        if (installed) return
        // The app's Instrumentation is reached through the current ActivityThread.
        val thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null) ?: return
        val instrumentation = thread.javaClass.getMethod("getInstrumentation").invoke(thread) as? Instrumentation ?: return
        instrumentation.addMonitor(object : Instrumentation.ActivityMonitor() {
            override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult? {
                val url = intent.dataString
                if (intent.action == Intent.ACTION_VIEW && url != null &&
                    (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true))
                ) {
                    callback?.invoke(url)
                }
                return null
            }
        })
        installed = true
    }
}
