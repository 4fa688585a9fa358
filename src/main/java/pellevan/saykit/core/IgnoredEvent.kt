package pellevan.saykit.core

/** An event of the rewarded loader that RewardedEventCollector takes no action on. */
internal object IgnoredEvent : ConsentMarker {
    override fun toString(): String = "Ignored"
}
