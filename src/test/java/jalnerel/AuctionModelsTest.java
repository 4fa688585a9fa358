/*
 * Checks how Gson handles the auction models. A SessionRequest carries its name, value, auction
 * and creative plus default paging fields. A BidResponse parsed from sparse JSON keeps its field
 * defaults wherever the input says nothing.
 */
package jalnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import media.Media;

import org.junit.Test;

public class AuctionModelsTest {
    private final Gson gson = new Gson();

    @Test
    public void sessionRequestCarriesTheAuctionWithItsDefaults() {
        AdMarkup markup = new AdMarkup();
        markup.setMarkup("<div/>");
        AuctionRequest auction = new AuctionRequest();
        auction.setToken("t-1");
        auction.setAds(List.of(markup));
        CreativeAd creative = new CreativeAd();
        creative.setMedia(new Media());
        creative.setPlacement(markup);
        // The two constructor arguments come out as name and value in the JSON.
        SessionRequest request = new SessionRequest("banner", "320x50");
        request.setAuction(auction);
        request.setCreative(creative);

        JsonObject json = gson.toJsonTree(request).getAsJsonObject();
        assertEquals("banner", json.get("name").getAsString());
        assertEquals("320x50", json.get("value").getAsString());
        // Values the request sets itself: offset 0 and maxAds 2; limit must not appear, and Gson
        // leaves null fields out by default.
        assertEquals(0, json.get("offset").getAsInt());
        assertEquals(2, json.get("maxAds").getAsInt());
        assertFalse(json.has("limit"));
        assertEquals("t-1", json.getAsJsonObject("auction").get("token").getAsString());
        // A markup given no weight serializes weight 0.
        assertEquals(0, json.getAsJsonObject("auction").getAsJsonArray("ads").get(0).getAsJsonObject().get("weight").getAsInt());
    }

    @Test
    public void bidResponseKeepsItsDefaultsForFieldsTheResultLacks() {
        // The input sets only status, the result's currency and width, and the settings' minLevel;
        // every other asserted value must come from the classes' own defaults.
        BidResponse response = gson.fromJson(
                "{\"status\":\"ok\",\"result\":{\"currency\":\"EUR\",\"width\":320},\"settings\":{\"minLevel\":3}}",
                BidResponse.class);
        JsonObject json = gson.toJsonTree(response).getAsJsonObject();
        assertEquals("ok", json.get("status").getAsString());
        // The top-level currency stays USD while the result's is EUR: they are separate fields.
        assertEquals("USD", json.get("currency").getAsString());
        assertEquals(0, json.get("retries").getAsInt());
        assertEquals("EUR", json.getAsJsonObject("result").get("currency").getAsString());
        JsonObject settings = json.getAsJsonObject("settings");
        assertEquals(3, settings.get("minLevel").getAsInt());
        // Settings left unset keep defaultLevel 0 and sampleRate 1, next to the parsed minLevel 3.
        assertEquals(0, settings.get("defaultLevel").getAsInt());
        assertEquals(1, settings.get("sampleRate").getAsInt());
    }
}
