/*
 * Checks the bridge's JSON conversions: event parameters into a Bundle, ad-display data into a
 * JSON string, a missing boolean flag, and lists of localisation paths into JSON arrays.
 */
package pellevan.bridge.unity

import com.google.gson.JsonObject
import java.util.Locale
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKitAdDisplayedData

@RunWith(RobolectricTestRunner::class)
class BridgeJsonTest {
    @Test
    fun eventParamsBecomeABundleKeepingNumberTypesAndDroppingArrays() {
        // Whole-number 5 stays an Int and 5.5 stays a Double, the nested object becomes a nested
        // Bundle, and the array and the null leave no key at all.
        val bundle = BridgeJson.toBundle(JSONObject("""{"n":5,"x":5.5,"s":"a","b":true,"in":{"k":"v"},"arr":[1],"nul":null}"""))
        assertEquals(setOf("n", "x", "s", "b", "in"), bundle.keySet())
        assertEquals(5, bundle.get("n"))
        assertEquals(5.5, bundle.get("x"))
        assertEquals("v", bundle.getBundle("in")!!.getString("k"))
    }

    @Test
    fun adDisplayedJsonLowercasesTheNetworkWhateverTheLocale() {
        val before = Locale.getDefault()
        // Turkish lowercases "I" to a dotless "ı", so a locale-sensitive lowercase would not yield
        // "inmobi".
        Locale.setDefault(Locale.forLanguageTag("tr"))
        try {
            val json = BridgeJson.adDisplayedToJson(SayKitAdDisplayedData("unit-1", 0.25, "INMOBI", "c-9"))
            assertEquals("""{"cpm":0.25,"adunit":"unit-1","creative_id":"c-9","network_name":"inmobi"}""", json)
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun aMissingConfigFlagReadsFalse() {
        assertFalse(BridgeJson.getBoolean(JsonObject(), "attributionConfigUpdate"))
    }

    @Test
    fun localizationPathsReachTheGameAsAJsonArray() = runBlocking {
        // An empty list still yields "[]" rather than no string at all.
        val sent = MappedFlow(flowOf(listOf("/loc/en.json", "/loc/de.json"), emptyList<String>())).toList()
        assertEquals(listOf("""["/loc/en.json","/loc/de.json"]""", "[]"), sent)
    }
}
