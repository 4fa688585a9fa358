package pellevan.saykit.core

/** What a live-updates answer changes, as AdsSettings (the ads_settings limits) names it. */
typealias AdsConfiguration = LiveUpdatesEvent
