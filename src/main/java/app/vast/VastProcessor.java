/*
 * Parses a VAST XML string into a VastResponse. On failure it records an XML-parsing error code,
 * logs the exception and reports a PlayerError through the optional callback.
 */
package app.vast;

import logging.Logger;

import android.content.Context;

import ads.player.PlayerError;

import analytics.ErrorTracker;

import errors.ErrorCode;

import model.VastResponse;

import config.VastConfig;

import xml.XmlParser;

import java.util.Objects;

public class VastProcessor {
    private static final String TAG = "VastProcessor";
    private final Context context;
    private final VastConfig config;
    private int attempts = 0;
    private final VastAd vastAd = new VastAd();

    public interface ParseCallback {
        void onFailure(PlayerError error);
    }

    public VastProcessor(Context context, VastConfig vastConfig) {
        this.context = context;
        this.config = vastConfig;
    }

    public void parse(String parsingId, ParseCallback callback) {
        try {
            // requireNonNull turns a null parse result into a NullPointerException, which the
            // catch handles like any parse error.
            Objects.requireNonNull(XmlParser.parse(parsingId, VastResponse.class));
        } catch (Exception e) {
            ErrorTracker.track(this.context, ErrorCode.XML_PARSING);
            Logger.error(TAG, "Parse VAST failed: ", e);
            // A null callback means the failure is only tracked and logged.
            if (callback != null) {
                callback.onFailure(new PlayerError("Parse VAST response failed" + e.getMessage()));
            }
        }
    }
}
