package pellevan.saykit.core

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's Firebase Analytics, which ad impressions are logged to directly.
 */
class FirebaseTracker(val analytics: FirebaseAnalytics)
