package pellevan.saykit.core

/**
 * The mediation replaced an expired ad with a fresh one; oldAdInfo is null when no ad was held.
 * The event is AdReloadedEvent (ReloadedEvent.kt), under the name the MAX loader emits it by.
 */
internal typealias AdReloaded = AdReloadedEvent
