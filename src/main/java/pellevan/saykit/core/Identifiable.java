package pellevan.saykit.core;

/**
 * A key told apart by its own identity, not by its value (NamedKey).
 */
public interface Identifiable {
}
