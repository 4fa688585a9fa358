package pellevan.saykit.core;

/**
 * What the support page address factory reads: the logger.
 */
public interface SupportUrlDependencies {
    Logger getLogger();
}
