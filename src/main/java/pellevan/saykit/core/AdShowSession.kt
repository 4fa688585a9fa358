package pellevan.saykit.core

/** The rewarded ad on screen as the display tracker keeps it, to stamp a click on it. */
internal typealias AdShowSession = AdShowState
