package pellevan.saykit.core

/**
 * The full-screen ad on screen now, by format, with its network.
 */
internal sealed class AdProvider(val networkName: String)

internal class InterstitialProvider(networkName: String) : AdProvider(networkName)

internal class RewardedProvider(networkName: String) : AdProvider(networkName)
