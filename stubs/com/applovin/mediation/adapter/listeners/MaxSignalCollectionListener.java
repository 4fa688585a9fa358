// Stand-in for AppLovin MAX's MaxSignalCollectionListener (the SDK version whose API the code calls
// is not served).
package com.applovin.mediation.adapter.listeners;

public interface MaxSignalCollectionListener {
    void onSignalCollected(String signal);

    void onSignalCollectionFailed(String errorMessage);
}
