package pellevan.saykit.core

/** An ad unit's event as the post-bidding adapter passes it on: the units' own events. */
typealias AdLoaderEvent = ConsentMarker
