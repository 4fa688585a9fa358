package pellevan.saykit.core

/**
 * Firebase Analytics as the SDK holds it (FirebaseAnalyticsWrapper): the instance its events and
 * user properties go to, and the app instance id.
 */
interface FirebaseAnalyticsClient
