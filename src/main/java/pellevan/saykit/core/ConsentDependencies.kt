package pellevan.saykit.core

/**
 * The consent components' dependencies, handed to GoogleConsentController.
 */
internal interface ConsentDependencies : ConsentDelegate
