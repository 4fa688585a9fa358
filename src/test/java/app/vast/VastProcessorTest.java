/*
 * Feeds XML through VastProcessor.parse and reads the failure count it keeps in the
 * ad_error_counts preferences under XML_PARSING. It also collects the PlayerErrors passed to the
 * failure callback.
 */
package app.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import ads.player.PlayerError;
import config.VastConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VastProcessorTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<PlayerError> failures = new ArrayList<>();

    /**
     * Returns the running total, not a per-call change: the preferences last through the whole
     * test, so the second failure reads 2.
     */
    private int process(String xml) {
        new VastProcessor(context, new VastConfig()).parse(xml, failures::add);
        return context.getSharedPreferences("ad_error_counts", Context.MODE_PRIVATE).getInt("XML_PARSING", 0);
    }

    @Test
    public void validVastDocumentIsNotAFailure() {
        String xml = "<VAST version=\"4.0\"><Ad id=\"1\"><InLine><AdSystem>test</AdSystem><AdTitle>Demo</AdTitle>"
                + "<Impression><![CDATA[https://ads.example/imp]]></Impression><Creatives><Creative><Linear>"
                + "<Duration>00:00:15</Duration><MediaFiles><MediaFile type=\"video/mp4\">https://ads.example/v.mp4"
                + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        assertEquals(0, process(xml));
        assertEquals(0, failures.size());
    }

    @Test
    public void brokenOrForeignXmlIsCountedAndReported() {
        // Malformed XML and a well-formed root other than VAST each add one to the count: 1, then
        // 2.
        assertEquals(1, process("<VAST><Ad>"));
        assertEquals(2, process("<html/>"));
        // An empty document with a null callback must not throw, and adds nothing to failures,
        // which stays at two.
        new VastProcessor(context, new VastConfig()).parse("", null);
        assertEquals(2, failures.size());
        assertTrue(failures.get(0).getMessage().startsWith("Parse VAST response failed"));
        assertTrue(failures.get(1).getMessage().endsWith("Not a VAST document: html"));
        // A PlayerError built from a null message reports this fallback text, not null.
        assertEquals("Unknown error", new PlayerError(null).getMessage());
    }
}
