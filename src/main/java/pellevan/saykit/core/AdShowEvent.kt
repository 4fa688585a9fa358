package pellevan.saykit.core

/** A full-screen impression as RewardedEventCollector tells the live updates of it. */
internal typealias AdShowEvent = FullscreenAdImpression
