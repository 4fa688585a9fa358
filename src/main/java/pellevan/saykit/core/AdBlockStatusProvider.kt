package pellevan.saykit.core

/**
 * Marks the component that tells whether ad blocking is suspected (AdBlockDetector).
 */
interface AdBlockStatusProvider
