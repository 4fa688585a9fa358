package pellevan.saykit.core

/**
 * What the signature check works with: the app's context (its package and resources) and the io
 * context the check runs on.
 */
interface SignatureCheckerDependencies : ContextProvider, CoroutineContextProvider
