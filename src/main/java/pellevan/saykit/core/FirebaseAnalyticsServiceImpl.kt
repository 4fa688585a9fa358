package pellevan.saykit.core

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase Analytics for the SDK's own events. The default Firebase app is set up from the app's
 * resources before the analytics instance is taken.
 */
class FirebaseAnalyticsServiceImpl(dependencies: ContextProvider) {
    val analytics: FirebaseAnalytics

    init {
        FirebaseApp.initializeApp(dependencies.context)
        analytics = FirebaseAnalytics.getInstance(dependencies.context)
    }

    fun logEvent(name: String, params: Bundle?) {
        analytics.logEvent(name, params)
    }
}
