/*
 * Reports whether a throwable, or any throwable in the cause chain that
 * ThrowableUtils.getCauseChain lists, is one of the connectivity errors tested below.
 */
package pellevan.saykit.core;

import android.net.http.NetworkException;
import android.os.Build;
import com.google.net.cronet.okhttptransport.CronetTimeoutException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;

import javax.net.ssl.SSLHandshakeException;

public abstract class NetworkExceptions {
    public static final boolean isNetworkException(Throwable throwable) {
        for (Iterator iterator = ThrowableUtils.getCauseChain(throwable).iterator(); iterator.hasNext();) {
            Throwable cause = (Throwable) iterator.next();
            // The first match returns true, and an empty chain or a chain with no match returns
            // false. The platform NetworkException is tested only on API level 34 and later, the
            // level that added that class.
            if (!(cause instanceof UnknownHostException) && !(cause instanceof SocketTimeoutException)
                    && !(cause instanceof SSLHandshakeException) && !(cause instanceof ConnectException)
                    && (Build.VERSION.SDK_INT < 34 || !(cause instanceof NetworkException)) && !(cause instanceof CronetTimeoutException)
                    && !(cause instanceof org.chromium.net.NetworkException)) {
                continue;
            }
            return true;
        }
        return false;
    }
}
