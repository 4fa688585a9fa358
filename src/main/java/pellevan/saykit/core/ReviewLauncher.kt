package pellevan.saykit.core

/**
 * Launches the in-app review flow. InAppReview is the implementation.
 */
interface ReviewLauncher
