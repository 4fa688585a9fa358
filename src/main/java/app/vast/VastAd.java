/*
 * Holds the data of one VAST ad: scalar fields such as title, ad system, sequence, media file and
 * a wrapper flag, plus lists of creatives, tracking events, click trackers, impression URLs and
 * other parts. The list getters return the internal lists themselves, so a caller that adds to
 * them changes this ad. getImpressions builds a new list on each call, wrapping every stored URL
 * string in a VastTracking of type "url" and event "impression".
 */
package app.vast;

import tracking.VastTracking;

import model.InLine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VastAd {
    private int sequence;
    private String adTitle;
    private String adSystem;
    private boolean wrapper;
    private String description;
    private String mediaFile;
    /**
     * -1 until setIndex assigns a position.
     */
    private int index = -1;
    private final List creatives = new ArrayList();
    private final List trackingEvents = new ArrayList();
    private final List clickTrackers = new ArrayList();
    private final List impressionUrls = new ArrayList();
    private final List errors = new ArrayList();
    private final List extensions = new ArrayList();
    private final List verifications = new ArrayList();
    private final List icons = new ArrayList();
    private final List nonLinearAds = new ArrayList();
    private final List adParameters = new ArrayList();
    private final List companions = new ArrayList();

    public InLine getInLine() {
        return null;
    }

    public List getImpressions() {
        ArrayList arrayList = new ArrayList();
        // With no impression URLs the result is an empty list, never null.
        if (!this.impressionUrls.isEmpty()) {
            Iterator it = this.impressionUrls.iterator();
            while (it.hasNext()) {
                // Each element is cast to String, so a non-string entry throws ClassCastException.
                arrayList.add(new VastTracking("url", "impression", (String) it.next()));
            }
        }
        return arrayList;
    }

    public String getDescription() {
        return this.description;
    }

    public int getSequence() {
        return this.sequence;
    }

    public List getExtensions() {
        return this.extensions;
    }

    public List getTrackingEvents() {
        return this.trackingEvents;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public List getIcons() {
        return this.icons;
    }

    public List getClickTrackers() {
        return this.clickTrackers;
    }

    public int getIndex() {
        return this.index;
    }

    public String getMediaFile() {
        return this.mediaFile;
    }

    public List getErrors() {
        return this.errors;
    }

    public List getVerifications() {
        return this.verifications;
    }

    public List getCreatives() {
        return this.creatives;
    }

    public String getAdSystem() {
        return this.adSystem;
    }

    public boolean isWrapper() {
        return this.wrapper;
    }

    public void setIndex(int i) {
        this.index = i;
    }
}
