// A stand-in for the SDK's backend: one endpoint's work (see Endpoints for the list).
package standin.backend;

/** Answers one request; what it receives it keeps with {@link BackendServer#record}. */
public interface Handler {
    Response handle(Request request) throws Exception;
}
