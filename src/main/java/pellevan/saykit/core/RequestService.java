package pellevan.saykit.core;

/**
 * The request service the dependency containers hand out ().
 */
public interface RequestService {
}
