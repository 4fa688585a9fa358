/*
 * Replaces a URL handler so that selected HTTPS connections can be observed. openConnection calls
 * the saved handler's open method by reflection. An HttpsURLConnection whose host matches the
 * installer's primaryEndpoint regex and whose path matches secondaryEndpoint is wrapped in a
 * MonitoredHttpsConnection. That wrapper's callback launches CollectItemsLambda in the installer's
 * scope with each Debug8AdResponse. Every other connection is returned as opened.
 */
package pellevan.saykit.core;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import javax.net.ssl.HttpsURLConnection;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.Regex;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class HttpsStreamHandler extends URLStreamHandler {
    public final UrlStreamHandlerInstaller installer;
    public final ConnectionOptions options;
    public final Method openMethod;
    public final URLStreamHandler originalHandler;

    public HttpsStreamHandler(UrlStreamHandlerInstaller urlStreamHandlerInstaller, ConnectionOptions connectionOptions, Method method, URLStreamHandler urlStreamHandler) {
        this.installer = urlStreamHandlerInstaller;
        this.options = connectionOptions;
        this.openMethod = method;
        this.originalHandler = urlStreamHandler;
    }

    /**
     * Returns right after launching, and the collection runs later in the installer delegate's
     * scope, so the caller of the connection is not held up.
     */
    public static final Unit openConnection$lambda$2(UrlStreamHandlerInstaller urlStreamHandlerInstaller, Debug8AdResponse debug8AdResponse) {
        BuildersKt.launch(urlStreamHandlerInstaller.delegate.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectItemsLambda(urlStreamHandlerInstaller, debug8AdResponse, null));
        return Unit.INSTANCE;
    }

    @Override
    public final URLConnection openConnection(URL url) {
        try {
            Object result;
            try {
                // Any throwable from the reflective call, including InvocationTargetException,
                // becomes a Result.Failure so it can be logged before the fallback.
                result = this.openMethod.invoke(this.originalHandler, url);
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            UrlStreamHandlerInstaller urlStreamHandlerInstaller = this.installer;
            Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (error != null) {
                LogUtil.logError(urlStreamHandlerInstaller.delegate.getLogger(), "Debug8", "openConnection", null, error);
            }
            if (result instanceof Result.Failure) {
                result = null;
            }
            // A non-HTTPS connection is handled the same as a failure: both leave httpsConnection
            // null.
            HttpsURLConnection httpsConnection = result instanceof HttpsURLConnection ? (HttpsURLConnection) result : null;
            URLConnection connection = httpsConnection;
            // Both regexes must match; a matching host with another path returns the plain HTTPS
            // connection unwrapped.
            if (connection != null && ((Regex) this.installer.primaryEndpoint.getValue()).matches(url.getHost()) && ((Regex) this.installer.secondaryEndpoint.getValue()).matches(url.getPath())) {
                connection = new MonitoredHttpsConnection(httpsConnection, this.options, this.installer.delegate.getLogger(), response -> openConnection$lambda$2(urlStreamHandlerInstaller, (Debug8AdResponse) response));
            } else if (connection == null) {
                // This second reflective call is not guarded, so anything it throws reaches the
                // caller through rethrow. A non-HTTPS result from the first call means the saved
                // handler is invoked twice.
                connection = (URLConnection) this.openMethod.invoke(this.originalHandler, url);
            }
            return connection;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
