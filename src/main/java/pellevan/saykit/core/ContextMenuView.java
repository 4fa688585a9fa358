package pellevan.saykit.core;

/**
 * The context menu view the dependency containers hand out (ContextMenuDependencies.getContextMenuView).
 */
public interface ContextMenuView {
}
