package pellevan.saykit.core

/**
 * Marks the part that looks up the Play install referrer once and reports it (InstallReferrerManager).
 */
interface InstallReferrerService : InstallReferrerProvider
