package pellevan.saykit.core

/**
 * The container the install referrer lookup (InstallReferrerManager) is built on.
 */
interface DependencyContainer2 : InstallReferrerDependencies
