package pellevan.saykit.core

/** An ad unit's event as the pre-bidding adapter passes it on: the units' own events. */
typealias AdioEvent = ConsentMarker
