// Stand-in for AppLovin MAX's MaxReward (the SDK version whose API the code calls is not served):
// what a rewarded ad grants.
package com.applovin.mediation;

public interface MaxReward {
    String getLabel();

    int getAmount();

    static MaxReward create(int amount, String label) {
        return new MaxReward() {
            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public int getAmount() {
                return amount;
            }
        };
    }
}
