package pellevan.saykit.core;

/**
 * The playing time source the dependency containers hand out (CoreDependencies.getPlayingTimeSource).
 */
public interface PlayingTimeSource {
}
