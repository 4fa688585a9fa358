package pellevan.saykit.core;

/**
 * The ad loader the dependency containers hand out (AppComponent3.getAdLoader).
 */
public interface AdLoader {
}
