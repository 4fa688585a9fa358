/*
 * Provides Cronet providers, coroutine contexts and a DNS resolver for networking code.
 */
package pellevan.saykit.core;

import pellevan.shared.ok_http.CronetProviders;

public interface NetworkDependencies {
    CronetProviders getCronetProviders();

    CoroutineContexts2 getCoroutineContexts();
    DnsResolver getDnsResolver();
}
