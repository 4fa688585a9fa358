package pellevan.saykit.core;

/**
 * Where ad code keeps its ads (AdServices2.getAdRepository).
 */
public interface AdRepository {
}
