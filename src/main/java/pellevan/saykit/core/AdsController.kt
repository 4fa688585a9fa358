package pellevan.saykit.core

/**
 * The ads as the start drives them: set up before the config loads, started once the SDK is up.
 */
interface AdsController : InitService, StartService
