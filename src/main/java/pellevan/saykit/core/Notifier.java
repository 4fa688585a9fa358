package pellevan.saykit.core;

/**
 * The notifier the dependency containers hand out (RuntimeServices.getNotifier).
 */
public interface Notifier {
}
