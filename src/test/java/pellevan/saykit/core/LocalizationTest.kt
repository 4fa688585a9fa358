package pellevan.saykit.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKitLocalization
import standin.backend.BackendServer

/**
 * Localization for the language the game chose: bundled texts first, the server's update over
 * them, English for what the chosen language lacks; stored updates win on the next launch until
 * the app's version changes.
 */
@RunWith(RobolectricTestRunner::class)
class LocalizationTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * `arg` goes into the first argument slot of get; for "score" it fills the bundled template,
     * giving "Punkte: 7".
     */
    private fun text(localization: LocalizationImpl, key: String, arg: String? = null): String =
        when (val l = localization.get(key, arg, null, null, null, null)) {
            is SayKitLocalization.Translated -> "translated:${l.text}"
            is SayKitLocalization.Default -> "default:${l.text}"
            is SayKitLocalization.NotFound -> "none:${l.key}"
        }

    @Test
    fun chosenLanguageFromAssetsThenFromServer() = runBlocking {
        BackendServer.start()
        val services = TestContainer(context)
        // overrideLanguage returns true on a change and false when the language is already set;
        // "de" after "DE" returns false, and prioritizedLanguages below holds the lowercase code.
        assertTrue(services.languageManager.overrideLanguage("DE"))
        assertFalse(services.languageManager.overrideLanguage("de"))
        val localization = LocalizationImpl(LocalizationManager(services))
        // English follows the chosen language as the fallback, which is where "quit" below is
        // answered from as Default.
        assertEquals(listOf("de", "en"), localization.prioritizedLanguages.toList())

        localization.loadLocal()
        assertEquals("translated:Spielen", text(localization, "play"))
        assertEquals("translated:Punkte: 7", text(localization, "score", "7"))
        assertEquals("default:Quit", text(localization, "quit"))
        // Neither bundled language has "shop", so NotFound carries the key; the server's update
        // then supplies a German text.
        assertEquals("none:shop", text(localization, "shop"))

        localization.loadRemote()
        assertEquals("translated:Los", text(localization, "play"))
        assertEquals("translated:Laden", text(localization, "shop"))
        val sent = BackendServer.received("localization.request").last()
        assertEquals("/localization/demo", sent.path)
        assertTrue(sent.bodyText(), sent.bodyText().contains("\"de\":\"a0000002\""))
        // The fetched update is written to saykit/saykit_localization_de.json under filesDir, and
        // the second test's later instances read it from there.
        assertTrue(File(context.filesDir, "saykit/saykit_localization_de.json").exists())
    }

    @Test
    fun storedUpdateWinsUntilTheAppVersionChanges() = runBlocking {
        BackendServer.start()
        val services = TestContainer(context)
        services.languageManager.overrideLanguage("de")
        LocalizationImpl(LocalizationManager(services)).apply { loadLocal(); loadRemote() }

        // The next launch reads the stored update; unchanged languages are not sent again.
        val next = LocalizationImpl(LocalizationManager(services)).apply { loadLocal() }
        assertEquals("translated:Los", text(next, "play"))
        // A loadRemote after the stored update keeps "Los", so the stored text survives when
        // nothing new is sent for "de".
        next.loadRemote()
        assertEquals("translated:Los", text(next, "play"))

        // A new app version drops the stored files: the bundled texts are back.
        services.preferences.localizationVersionCode = 99
        val updated = LocalizationImpl(LocalizationManager(services)).apply { loadLocal() }
        assertEquals("translated:Spielen", text(updated, "play"))
    }
}
