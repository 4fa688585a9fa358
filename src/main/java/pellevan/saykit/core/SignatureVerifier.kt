package pellevan.saykit.core

/**
 * Marks the component that checks the app's signing certificates (AppSignatureChecker).
 */
interface SignatureVerifier
