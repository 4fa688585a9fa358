package pellevan.saykit.core

/**
 * Whether a network is there to use (FilterEmitter): a validated network with internet.
 */
internal val NetworkStatus.available: Boolean get() = isConnected
