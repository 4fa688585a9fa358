/*
 * Ad error contract with code, message, failure flags, ad unit and mediation info; details and
 * subcode default to null.
 */
package pellevan.saykit.core;

public interface AdError3 {
    default String getDetails() {
        return null;
    }

    default Integer getErrorSubcode() {
        return null;
    }

    int getCode();

    String getMessage();

    boolean isNoFill();

    boolean isTimeout();

    boolean isRetryable();

    boolean isCached();

    String getAdUnitId();

    MediationType getResponseInfo();
}
