package pellevan.saykit.core

/**
 * The SDK's logger under the name the billing storage's tasks use.
 */
internal val SayKitComponent.saykit: Logger get() = logger
