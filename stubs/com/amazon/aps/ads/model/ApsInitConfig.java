// Stand-in for Amazon APS's ApsInitConfig (the APS SDK is not on any registry): how APS starts
// inside AdMob mediation.
package com.amazon.aps.ads.model;

public class ApsInitConfig {
    private boolean testingMode;

    public boolean isTestingMode() {
        return testingMode;
    }

    public void setTestingMode(boolean testingMode) {
        this.testingMode = testingMode;
    }
}
