package pellevan.saykit.core

/**
 * Has no members; it marks the component that looks up the install referrer.
 */
interface InstallReferrerProvider
