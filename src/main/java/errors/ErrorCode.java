package errors;

/**
 * Ad error codes that ErrorTracker counts.
 */
public enum ErrorCode {
    /**
     * The VAST response could not be parsed.
     */
    XML_PARSING
}
