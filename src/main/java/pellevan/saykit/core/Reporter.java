package pellevan.saykit.core;

/**
 * The reporter the dependency containers hand out (AppComponent3.getReporter, AppDependencies3.getReporter, CoreServices2.getReporter).
 */
public interface Reporter {
}
