package pellevan.saykit.core;

/**
 * The http requester the dependency containers hand out (CoroutineServices.getRequester).
 */
public interface HttpRequester {
}
