/*
 * Plain unit tests, run without Android, of the rules that SayPromo loading rests on. They cover
 * JsonManager parsing the ad response, AdResponseMapper turning it into ad data, the JavaScript
 * bridge mapping links and click params, ZipExtractor writing creative entries, and the mapping of
 * full-disk errors. All tests share one temporary directory, which FilesManager uses for both
 * cache and files. failure() runs a suspending block and returns what it threw, or fails with "no
 * failure".
 */
package pellevan.saypromo

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.time.Duration
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import pellevan.saypromo.common.AdResponseMapper
import pellevan.saypromo.common.CacheDirectories
import pellevan.saypromo.common.JsParamsParserKt
import pellevan.saypromo.common.LinkMapper
import pellevan.saypromo.common.ZipExtractor
import pellevan.saypromo.manager.FilesManager
import pellevan.saypromo.manager.JsonManager
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.model.data.LinkData
import pellevan.saypromo.util.ThrowableKt
import pellevan.saypromo.web.WebPlayerJavaScriptInterface

/**
 * The rules the cross-promo job rests on: reading the ad response, mapping the page's links and
 * extracting creative packages.
 */
class SayPromoRulesTest {
    private val dir: File = Files.createTempDirectory("saypromo").toFile()
    private val params = AdParamsData(Duration.ZERO, "res", "main")
    private val jsonManager = JsonManager(object : JsonManager.Dependencies {
        // The getter throws if read; parsing the ad response is expected never to touch it.
        override val sharedJsonManager get() = error("not used to read")
    })
    private val files = FilesManager(object : FilesManager.Dependencies {
        override val cacheDirectories = object : CacheDirectories {
            override val internalCache = dir
            override val internalFiles = dir
        }
    })

    /**
     * Builds a filled response with all six tracking URLs, then appends the extra fields after
     * resources. A repeated key such as trackLoadUrl therefore comes later in the text, and the
     * test expects that later value to win.
     */
    private fun response(vararg fields: String): String {
        val urls = listOf("trackLoadUrl", "trackImpressionUrl", "trackClickUrl", "trackCloseUrl", "trackErrorUrl", "trackEventUrl")
            .joinToString(",") { "\"$it\":\"https://edge.ads.example/v1/track/$it\"" }
        return """{"status":"filled","templateId":"t1","templateUrl":"https://cdn.ads.example/t1",$urls,
            "resources":{"type":"zip","url":"https://cdn.ads.example/c.zip","size":10}${fields.joinToString("") { ",$it" }}}"""
    }

    private fun <T> failure(block: suspend () -> T): Throwable =
        runCatching { runBlocking { block() } }.exceptionOrNull() ?: error("no failure")

    @Test
    fun adResponseIsReadAndMapped() = runBlocking {
        // The blank requestId becomes null, a cacheClean of 1 sets cleanCache, and
        // templateSettings is kept as its raw JSON text.
        val dto = jsonManager.deserializeAdDto(params, response("\"requestId\":\" \"", "\"cacheClean\":1", "\"templateSettings\":{\"a\":1}", "\"trackLoadUrl\":\"not a url\""))
        assertTrue(dto.filled && dto.cleanCache)
        assertNull(dto.requestId)
        assertEquals("{\"a\":1}", dto.templateSettings)
        // Any status other than "filled" parses but is not filled.
        assertFalse(jsonManager.deserializeAdDto(params, response().replace("\"filled\"", "\"empty\"")).filled)
        // No "resources" is no fill; a missing required field or broken JSON is a parse error.
        assertTrue(failure { jsonManager.deserializeAdDto(params, response().replace("\"trackLoadUrl\"", "\"other\"")) } is SayPromoThrowable.Parse)
        assertTrue(failure { jsonManager.deserializeAdDto(params, "{") } is SayPromoThrowable.Parse)
        assertTrue(failure { jsonManager.deserializeAdDto(params, response().replace("\"resources\"", "\"other\"")) } is SayPromoThrowable.NoFill)

        // A broken tracking URL is dropped; a broken template or creative URL fails the ad.
        val mapper = AdResponseMapper(object : AdResponseMapper.Dependencies {
            override fun getFilesManager() = files
        })
        // The second argument becomes the creative's resourceId.
        val adData = mapper.map(dto, "hash")
        // The overriding "not a url" is dropped to null, while valid tracking URLs such as the
        // click URL are kept.
        assertNull(adData.trackLoadHttpUrl)
        assertEquals("https://edge.ads.example/v1/track/trackClickUrl", adData.trackClickHttpUrl.toString())
        assertEquals("hash", adData.creativeData.resourceId)
        // "cdn/t1" has no scheme, so the template URL cannot be parsed and the whole mapping
        // fails.
        assertTrue(failure { mapper.map(dto.copy(templateUrl = "cdn/t1"), "hash") } is SayPromoThrowable.Parse)
    }

    @Test
    fun pageLinksAndParamsAreMapped() {
        val links = mutableListOf<LinkData?>()
        val clicks = mutableListOf<Pair<String?, Map<*, *>?>>()
        // The arguments are positional: the third lambda records clicks and the sixth records
        // mapped links, while the rest ignore their calls.
        val page = WebPlayerJavaScriptInterface(JsParamsParserKt.JsParamsParser(), LinkMapper(),
            { target: Any?, map: Any? -> clicks += (target as String?) to (map as Map<*, *>?) }, {}, { _: Any?, _: Any?, _: Any?, _: Any? -> },
            { link: Any? -> links += link as LinkData? }, {})
        // A plain URL maps to Browser, "mediationClick" to Internal, and a storeID to Store even
        // when the URL is " NULL "; with nothing usable the link is null.
        page.onOpenAdLink("https://promo.example/page", "undefined", null)
        page.onOpenAdLink("https://promo.example/page", "mediationClick", null)
        page.onOpenAdLink(" NULL ", "undefined", """{"storeID":"com.other.game"}""")
        page.onOpenAdLink(null, null, "not json")
        assertEquals("https://promo.example/page", (links[0] as LinkData.Browser).url)
        assertSame(LinkData.Internal, links[1])
        assertEquals("market://details?id=com.other.game", (links[2] as LinkData.Store).marketUrl)
        assertEquals("https://play.google.com/store/apps/details?id=com.other.game", (links[2] as LinkData.Store).webUrl)
        assertNull(links[3])

        // The "undefined" target becomes null, while JSON null values are kept in the map.
        page.click("undefined", """{"a":"1","b":null}""")
        assertEquals(null to mapOf("a" to "1", "b" to null), clicks.single())
    }

    @Test
    fun creativePackagesAreExtractedSafely() {
        // Each entry's content is its own name, so a file's text shows which entry wrote it.
        fun zip(vararg names: String) = Buffer().write(ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip -> names.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) } }
        }.toByteArray())
        val extractor = ZipExtractor()
        // Entries under resources/ are renamed without that prefix; any other entry returns null
        // and is skipped.
        val resources: (String) -> String? = { name -> name.takeIf { it.startsWith("resources/") }?.substringAfter("/") }

        // "resources/./b.js" lands as b.js directly in dir, and index.html is skipped.
        extractor.extract(zip("resources/img/a.png", "index.html", "resources/./b.js"), dir) { resources(it) }
        assertEquals("resources/img/a.png", File(dir, "img/a.png").readText())
        assertTrue(File(dir, "b.js").exists() && !File(dir, "index.html").exists())

        // An entry that leaves the target directory stops the extraction.
        val escape = runCatching { extractor.extract(zip("resources/../../evil.js"), File(dir, "out")) { resources(it) } }
        // The escaping entry raises IllegalStateException and nothing is written outside the
        // target.
        assertTrue(escape.exceptionOrNull() is IllegalStateException && !File(dir, "evil.js").exists())
        // Keeps only the first 40 bytes, so the stream ends inside the entry and reading fails
        // with EOFException.
        val cut = zip("resources/a.js").let { Buffer().write(it.readByteArray(40)) }
        assertTrue(runCatching { extractor.extract(cut, File(dir, "cut")) { resources(it) } }.exceptionOrNull() is EOFException)

        // Only a full disk becomes NoSpace; anything else goes on unchanged.
        val full = IOException("write failed: ENOSPC (No space left on device)")
        // The ENOSPC message is what turns this IOException into NoSpace.
        assertTrue(runCatching { ThrowableKt.mapNoSpaceIfNeeded(full) }.exceptionOrNull() is SayPromoThrowable.NoSpace)
        val other = IOException("closed")
        // Any other exception is thrown again as the very same object.
        assertSame(other, runCatching { ThrowableKt.mapNoSpaceIfNeeded(other) }.exceptionOrNull())
    }
}
