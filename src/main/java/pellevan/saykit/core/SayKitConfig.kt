package pellevan.saykit.core

/** The SDK's settings as the app's manifest gives them (ManifestSayKitConfig: the SDK version and the app key). */
interface SayKitConfig
