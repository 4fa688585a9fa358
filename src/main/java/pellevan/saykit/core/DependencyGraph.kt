package pellevan.saykit.core

/**
 * The SDK's services as the Java components take them (through getters): one object that the
 * SDK's start builds and hands to each.
 */
interface DependencyGraph : ConfigUrlDependencies
