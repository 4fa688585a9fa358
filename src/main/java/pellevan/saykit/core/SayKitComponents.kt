package pellevan.saykit.core

/**
 * The SDK's services as the attribution request's builder takes them (AttributionPayloadBuilder).
 */
interface SayKitComponents : AppComponents
