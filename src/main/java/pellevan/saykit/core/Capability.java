package pellevan.saykit.core;

/**
 * The ad mediation's loader and adapter factories and retry policies, picked per mediation type.
 * AdDelegate is the implementation; callers cast to it.
 */
public interface Capability {
}
