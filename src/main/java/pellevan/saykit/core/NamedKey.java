/*
 * Identifiable that holds a single name string, set once in the constructor.
 */
package pellevan.saykit.core;

public final class NamedKey implements Identifiable {
    public final String name;

    public NamedKey(String name) {
        this.name = name;
    }
}
