package pellevan.saykit.core

/**
 * Every service the SDK's components take through delegation ("X by deps"): one object that the
 * SDK's start builds and hands to each component. The ad code reads its mediations from it.
 */
internal interface DependencyContainer : DependencyProvider
