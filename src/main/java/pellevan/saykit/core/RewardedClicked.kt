package pellevan.saykit.core

/** A click on the rewarded ad being shown, as RewardedEventCollector names the loaders' click event. */
internal typealias RewardedClicked = AdClicked
