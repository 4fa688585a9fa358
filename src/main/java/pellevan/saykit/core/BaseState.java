/*
 * Abstract base with no members; subclasses supply all state and behavior.
 */
package pellevan.saykit.core;

public abstract class BaseState {}
