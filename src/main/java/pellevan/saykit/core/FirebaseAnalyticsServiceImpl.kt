package pellevan.saykit.core

import android.os.Bundle

/**
 * Firebase Analytics for the SDK's own events: the first commit's FirebaseAnalyticsWrapper (the
 * default Firebase app is set up from the app's resources before the analytics instance is taken),
 * under the name the SDK's entry class casts to.
 */
typealias FirebaseAnalyticsServiceImpl = FirebaseAnalyticsWrapper

/** Sends one of the SDK's events to Firebase Analytics. */
fun FirebaseAnalyticsWrapper.logEvent(name: String, params: Bundle?) {
    analytics.logEvent(name, params)
}
