package pellevan.saykit.core;

/**
 * The permission helper the dependency containers hand out (AppComponent3.getPermissionHelper).
 */
public interface PermissionHelper {
}
