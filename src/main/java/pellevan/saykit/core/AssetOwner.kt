package pellevan.saykit.core

/**
 * Something that reads the app's assets through the app's context.
 */
interface AssetOwner {
    val contextHolder: AssetLoader.Dependencies
}
