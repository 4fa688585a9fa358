package pellevan.saykit.core

import kotlin.time.Duration

/*
 * The members the ad journal (AdJournal) reads under the names it uses.
 */

/** The load and impression counts (the SDK's AdEventCounter). */
internal val AdJournal.settings: AdCountersView get() = AdCountersView(ServiceLocator.adEventCounter.value)

/** When the ad's load started, null when not recorded (AdInfo.loadStartTime). */
internal val AdInfo.loadStart: Duration? get() = loadStartTime

/** When the ad's load ended (AdInfo.loadEndTime). */
internal val AdInfo.loadEnd: Duration get() = loadEndTime
