package pellevan.saykit.core;

/**
 * The update popup's and its presenter's shared dependency: the log.
 */
public interface AppUpdateDependencies {
    Logger getLogger();
}
