package pellevan.saykit.core

/**
 * Marks a repository that keeps loaded banners and reloads them (AdBannerLoadController).
 */
interface StatusRepository
