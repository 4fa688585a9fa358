// Stand-in for Google Mobile Ads OnAdInspectorClosedListener (not on any registry).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
