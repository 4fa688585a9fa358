package pellevan.saykit.core

/**
 * Where the support page hands the intents it does not handle itself.
 */
interface SupportNavigator
