package pellevan.saykit.core

import android.os.Bundle

/** The sender of the live updates' commands: FacebookEventLogger (Facebook, with Firebase beside it). */
internal typealias FirebaseTrackerImpl = FacebookEventLogger

/** Firebase Analytics of the SDK: its FirebaseAnalytics is `analytics`. */
internal typealias FirebaseEventsTracker = FirebaseAnalyticsWrapper

/** The services the command sender reaches. */
internal val FacebookEventLogger.deps: EventSenderDependencies get() = delegate

/** A purchase of this value (fb_mobile_purchase in USD). */
internal fun FacebookEventLogger.logPurchase(value: Float) = logPurchase(value.toDouble())

internal fun FacebookEventLogger.logPurchase(value: Int) = logPurchase(value.toDouble())

/** An event with a value in USD. */
internal fun FacebookEventLogger.logEventUsd(name: String, value: Float) = logEvent(name, value.toDouble())

internal fun FacebookEventLogger.logEventUsd(name: String, value: Int) = logEvent(name, value.toDouble())

/** Facebook's event log. */
internal val EventSenderDependencies.metaTracker: FacebookEventSender get() = facebook as FacebookEventSender

/** Firebase Analytics beside Facebook: the SDK's one. */
internal val EventSenderDependencies.firebase: Any get() = ServiceLocator.firebaseAnalytics.value

/** A Facebook event with a value. */
internal fun FacebookEventSender.logEvent(name: String, value: Double, params: Bundle?) = logValueEvent(name, value, params)
