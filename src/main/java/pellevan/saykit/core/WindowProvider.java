package pellevan.saykit.core;

/**
 * The window provider the dependency containers hand out (ContextMenuDependencies.getWindowProvider).
 */
public interface WindowProvider {
}
