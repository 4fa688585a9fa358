package pellevan.saykit.core

/**
 * An event of the rewarded loader's ads as RewardedEventCollector takes it: the loaders' events
 * are ConsentMarkers (loads, load failures, displays, rewards, clicks, revenue).
 */
typealias InterstitialProps = ConsentMarker
