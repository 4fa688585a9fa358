package pellevan.saykit.core

/** A loaded ad as the skip-by-network rules read it (its network name and mediation). */
internal typealias BaseAdNetwork = AdInfo
