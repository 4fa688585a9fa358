/*
 * Helpers for throwable cause chains. getAsFormattedMessage walks a throwable and its causes
 * through the recursive fillThrowable and joins them into one line. isNoSpaceError scans the same
 * chain for an out-of-space failure. mapNoSpaceIfNeeded uses that check to rethrow either a
 * SayPromoThrowable.NoSpace wrapping the original or the original itself. throwIfSayPromoThrowable
 * lets callers pass the library's own errors through unchanged.
 */
package pellevan.saypromo.util;

import kotlin.text.StringsKt;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.IOException;

import pellevan.saypromo.SayPromoThrowable;

public abstract class ThrowableKt {
    /**
     * Appends one link of the chain and then recurses into its cause, putting " | " before every
     * link except the first. For example, an IOException("disk") caused by an
     * IllegalStateException with no message gives "IOException: disk | IllegalStateException".
     */
    private static final StringBuilder fillThrowable(StringBuilder sb, boolean isFirst, Throwable throwable) {
        if (!isFirst) {
            sb.append(" | ");
        }
        // Keeps only the simple part after the last dot, or the whole name if it has none. A
        // nested class therefore still shows its "$" part, such as "SayPromoThrowable$NoSpace".
        sb.append(StringsKt.substringAfterLast(throwable.getClass().getName(), ".", throwable.getClass().getName()));
        String message = pellevan.shared.util.StringKt.trimOrNullIfBlank(throwable.getMessage());
        if (message != null) {
            sb.append(": ");
            sb.append(message);
        }
        Throwable cause = throwable.getCause();
        if (cause == null) {
            return sb;
        }
        return fillThrowable(sb, false, cause);
    }

    public static final String getAsFormattedMessage(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        fillThrowable(sb, true, throwable);
        return sb.toString();
    }

    /**
     * Checks each throwable in the cause chain in turn. An ErrnoException matches on its errno
     * being ENOSPC, and an IOException matches when its message contains "ENOSPC" or "No space",
     * ignoring case. A null input, or a chain with no match, gives false.
     */
    public static final boolean isNoSpaceError(Throwable throwable) {
        while (throwable != null) {
            if (throwable instanceof ErrnoException) {
                if (((ErrnoException) throwable).errno == OsConstants.ENOSPC) {
                    return true;
                }
            } else if (throwable instanceof IOException) {
                String message = ((IOException) throwable).getMessage();
                if (message != null && StringsKt.contains(message, "ENOSPC", true)) {
                    return true;
                }
                String noSpaceMessage = ((IOException) throwable).getMessage();
                if (noSpaceMessage != null && StringsKt.contains(noSpaceMessage, "No space", true)) {
                    return true;
                }
            }
            throwable = throwable.getCause();
        }
        return false;
    }

    /**
     * Never returns normally. It always throws, and the Void return type lets it be used where a
     * value is expected. An out-of-space chain becomes NoSpace with the original kept as its
     * cause, and anything else is rethrown as it is, even checked exceptions.
     */
    public static final Void mapNoSpaceIfNeeded(Throwable throwable) {
        if (isNoSpaceError(throwable)) {
            throw sneakyThrow(new SayPromoThrowable.NoSpace("No free space", throwable));
        }
        throw sneakyThrow(throwable);
    }

    /**
     * Rethrows only SayPromoThrowable instances and returns quietly for anything else, so the
     * caller can go on to handle or map other errors.
     */
    public static final void throwIfSayPromoThrowable(Throwable throwable) throws Throwable {
        if (throwable instanceof SayPromoThrowable) {
            throw throwable;
        }
    }

    // Throws any throwable without declaring it, the way compiled Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
