/*
 * Sends a plain GET for a URL through the shared HTTP client and returns the body as UTF-8 text.
 */
package pellevan.saykit.core

import okhttp3.HttpUrl
import okhttp3.Request

private suspend fun WebShopApi.readBody(url: HttpUrl): String {
    return delegate.httpClient.loadBody(Request.Builder()
        .url(url)
        .get()
        .build(), null)
        .use { it.readUtf8() }
}
