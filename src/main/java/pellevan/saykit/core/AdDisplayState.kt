package pellevan.saykit.core

/**
 * One full-screen format's loader as AdFreezeTracker watches it (the format's
 * FullscreenLoadController): each load start (its loadTrigger) starts the format's freeze check,
 * and each event of its ad units (its loadEventsFlow) is kept and ends the check, so a load that
 * gives no event within ad_freeze_timeout is reported as frozen.
 */
interface AdDisplayState
