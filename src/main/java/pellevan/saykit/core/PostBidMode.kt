package pellevan.saykit.core

/** The post-bidding mode (the loader's frequency): Default, after default ads only, or Always. */
typealias PostBidMode = AdMode

/** The mode's id in the config (its code). */
val AdMode.id: Int get() = code
