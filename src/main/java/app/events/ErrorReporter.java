/*
 * Builds an ErrorReport with type "error" and platform "android" from an exception or any
 * throwable. The message is copied when present, and the stack trace and localized message are
 * added as named details. A null argument still gives a report with only type and platform set.
 */
package app.events;

import java.util.Arrays;

public class ErrorReporter {
    public ErrorReport fromException(Exception exception) {
        ErrorReport errorReport = new ErrorReport();
        errorReport.setType("error");
        errorReport.setPlatform("android");
        if (exception != null) {
            if (exception.getMessage() != null) {
                errorReport.setMessage(exception.getMessage());
            }
            if (exception.getStackTrace() != null) {
                // Arrays.toString joins the frames into one bracketed, comma-separated string,
                // such as "[A.run(A.java:3), B.main(B.java:9)]".
                errorReport.addDetail("Stacktrace", Arrays.toString(exception.getStackTrace()));
            }
            if (exception.getLocalizedMessage() != null) {
                // By default Throwable.getLocalizedMessage returns getMessage, so this detail
                // often repeats the message.
                errorReport.addDetail("LocalizedMessage", exception.getLocalizedMessage());
            }
        }
        return errorReport;
    }

    /**
     * Same steps as fromException, but it accepts any Throwable, including an Error.
     */
    public ErrorReport fromThrowable(Throwable throwable) {
        ErrorReport errorReport = new ErrorReport();
        errorReport.setType("error");
        errorReport.setPlatform("android");
        if (throwable != null) {
            if (throwable.getMessage() != null) {
                errorReport.setMessage(throwable.getMessage());
            }
            if (throwable.getStackTrace() != null) {
                errorReport.addDetail("Stacktrace", Arrays.toString(throwable.getStackTrace()));
            }
            if (throwable.getLocalizedMessage() != null) {
                errorReport.addDetail("LocalizedMessage", throwable.getLocalizedMessage());
            }
        }
        return errorReport;
    }
}
