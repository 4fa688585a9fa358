/*
 * Sends exceptions to Firebase Crashlytics, first rebuilding any chain whose innermost cause is a
 * Chromium NetworkException. The chain is rebuilt from the inside out. Each level becomes an
 * ExecutionException, IOException or RuntimeException that keeps that level's stack trace and
 * takes the level below's toString as its message. If the rebuild fails, the original throwable is
 * recorded unchanged.
 */
package pellevan.saykit.platform;

import kotlin.sequences.SequencesKt;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

import org.chromium.net.NetworkException;

import pellevan.saykit.core.ErrorReporter;
import pellevan.saykit.core.ContextProvider;
import pellevan.saykit.core.ThrowableUtils;

import com.google.firebase.FirebaseApp;

public final class CrashlyticsExceptionReporter implements ErrorReporter {
    public final FirebaseCrashlytics crashlytics;

    public CrashlyticsExceptionReporter(ContextProvider dependencyContainer) {
        // FirebaseApp is initialised from the provided context before getInstance, which needs a
        // default app to exist.
        FirebaseApp.initializeApp((Context) dependencyContainer.getContext());
        this.crashlytics = FirebaseCrashlytics.getInstance();
    }

    public final void reportException(Throwable throwable) {
        FirebaseCrashlytics firebaseCrashlytics = this.crashlytics;
        // Only the last element of the causes sequence is tested, so a NetworkException in the
        // middle of a chain leaves the throwable as it is.
        if ((Throwable) SequencesKt.last(ThrowableUtils.causes(throwable)) instanceof NetworkException) {
            Object empty = null;
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                // Rebuild the cause chain from the innermost cause outwards, keeping each wrapper's stack trace.
                Iterator iterator = CollectionsKt.asReversed(SequencesKt.toList(ThrowableUtils.causes(throwable))).iterator();
                if (!iterator.hasNext()) {
                    throw new UnsupportedOperationException("Empty collection can't be reduced.");
                }
                Object accumulator = iterator.next();
                while (iterator.hasNext()) {
                    Throwable cause = (Throwable) iterator.next();
                    Throwable inner = (Throwable) accumulator;
                    if (inner.getCause() == null) {
                        // Only the first pass reaches this, because every wrapper built below has
                        // a cause. The innermost exception is replaced by a PrettyNetworkException
                        // that carries only its message. Example: Runtime→IO→Network becomes
                        // RuntimeException(IOException(PrettyNetworkException)), and each wrapper
                        // keeps the stack trace of the level it replaces.
                        inner = new PrettyNetworkException(inner.getMessage(), null);
                    }
                    String message = inner.toString();
                    Exception wrapped;
                    if (cause instanceof ExecutionException) {
                        wrapped = new ExecutionException(message, inner);
                    } else if (cause instanceof IOException) {
                        wrapped = new IOException(message, inner);
                    } else {
                        wrapped = new RuntimeException(message, inner);
                    }
                    accumulator = wrapped;
                    wrapped.setStackTrace(cause.getStackTrace());
                }
                result = (Throwable) accumulator;
            } catch (Throwable error) {
                Result.Companion companion = Result.Companion;
                result = ResultKt.createFailure(error);
            }
            // An empty sequence or any other error in the rebuild leaves replacement null, so the
            // original throwable is recorded. A one-element chain skips the loop and records the
            // NetworkException itself.
            Throwable replacement = (Throwable) (!(result instanceof Result.Failure) ? result : empty);
            if (replacement != null) {
                throwable = replacement;
            }
        }
        firebaseCrashlytics.recordException(throwable);
    }
}
