package pellevan.saykit.core

import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class SupportPageTest {
    @Test
    fun supportPageOpensWithItsTokenParameter() {
        BackendServer.start()
        BackendServer.reset()
        val factory = SupportPageUrlFactory(dependencies<DependencyContainer>("getLogger" to AndroidLogger()))
        // The token is percent-encoded, so its & and = stay inside the one parameter.
        val url = factory.createUrl("p1&x=<y>")
        assertEquals("https://support.example/gamesupport?token=p1%26x%3D%3Cy%3E", url)

        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            assertEquals(200, response.code)
            assertTrue(response.body.string().contains("p1&amp;x=&lt;y&gt;"))
        }
        assertEquals(listOf("p1&x=<y>"), BackendServer.received("support.page").map { it.param("token") })
    }
}
