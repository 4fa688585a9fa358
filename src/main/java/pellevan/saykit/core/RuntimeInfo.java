package pellevan.saykit.core;

/**
 * The runtime info the dependency containers hand out (AppServices7.getRuntimeInfo).
 */
public interface RuntimeInfo {
}
