/*
 * Checks that an error report posted to the dispatcher waits for the main looper and then reaches
 * each listener once. A throwing listener and a null one must not stop delivery, and Gson must
 * turn the report into the expected fields.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {

    @Test
    public void errorReportReachesEachListenerOnceOnTheMainThread() {
        List<ErrorReport> received = new ArrayList<>();
        EventDispatcher dispatcher = new EventDispatcher();
        EventListener failing = report -> {
            throw new IllegalStateException("listener broke");
        };
        EventListener recording = received::add;
        dispatcher.addListener(failing);
        dispatcher.addListener(recording);
        // Added twice, yet the size-1 assertion below requires a repeated listener to get the
        // report only once.
        dispatcher.addListener(recording);
        // A null listener must be tolerated: neither adding it nor delivering to it may throw.
        dispatcher.addListener(null);

        ErrorReport report = new ErrorReporter().fromException(new IllegalStateException("boom"));
        dispatcher.postEvent(report);
        // Nothing is delivered at once; Robolectric runs the posted work only when the main looper
        // is idled on the next line.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // A throwing listener does not stop delivery to the next one.
        assertEquals(1, received.size());
        assertSame(report, received.get(0));
        // The JSON form pins the report's wire names: type, platform, message, and a details
        // object holding the stack trace.
        JsonObject json = new Gson().toJsonTree(report).getAsJsonObject();
        assertEquals("error", json.get("type").getAsString());
        assertEquals("android", json.get("platform").getAsString());
        assertEquals("boom", json.get("message").getAsString());
        assertTrue(json.getAsJsonObject("details").has("Stacktrace"));
    }
}
