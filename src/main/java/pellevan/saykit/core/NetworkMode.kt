package pellevan.saykit.core

/** The ad-block detector's verdict (Normal until blocking is detected), as its state HostState2 names it. */
typealias NetworkMode = AdBlockMode
