package pellevan.saykit.core

/** The interstitial on screen as the display tracker keeps it, to stamp a click on it. */
internal typealias PendingDisplay = AdShowState
