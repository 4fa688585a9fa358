package pellevan.saykit.core;

import okhttp3.OkHttpClient;

/**
 * Builds the SDK's pinned OkHttp client: through the custom DNS resolver when dns is true, else
 * over Cronet when an engine is available. CronetClientProvider is the implementation.
 */
public interface HttpClientProvider {
    OkHttpClient createHttpClient(boolean dns);
}
