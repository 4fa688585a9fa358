package pellevan.saykit.core

import kf.D_2

private suspend fun WebShopApi.readBody(url: kf.y_2): String {
    // The response is closed by use once read, even on failure.
    return delegate.httpClient.loadBody(D_2.a_2()
        .x(url)
        .f()
        .b(), null)
        .use { it.l0() }
}
