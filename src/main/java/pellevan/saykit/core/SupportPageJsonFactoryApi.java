package pellevan.saykit.core;

/**
 * Builds the JSON the support page is opened with: the player's ids, device, language, session and
 * config segment, for one request id and an optional extra. SupportPageJsonFactory is the
 * implementation.
 */
public interface SupportPageJsonFactoryApi {
    String createPayload(String requestId, String extra);
}
