/*
 * Narrows OkHttp's Dns interface by re-declaring lookup with non-null annotations on the host name
 * and on the result.
 */
package pellevan.saykit.core;

import java.net.UnknownHostException;
import java.util.List;
import okhttp3.Dns;

import org.jetbrains.annotations.NotNull;

public interface DnsResolver extends Dns {
    @Override
    @NotNull
    List lookup(@NotNull String str) throws UnknownHostException;
}
