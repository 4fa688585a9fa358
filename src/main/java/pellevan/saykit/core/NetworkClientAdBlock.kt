package pellevan.saykit.core

/**
 * The ad-block detector, under the name the network client casts it to.
 */
internal typealias AdBlockDetectorImpl = AdBlockDetector

/**
 * The SDK's remote config, as the network client reads it from the detector's config provider.
 */
internal val AdConfigProvider.sdkConfig: RemoteConfigData get() = config

/**
 * Whether a remote config flag (an int) is on: [BooleanFlags.isEnabled].
 */
internal fun isFlagEnabled(value: Int): Boolean = BooleanFlags.isEnabled(value)
