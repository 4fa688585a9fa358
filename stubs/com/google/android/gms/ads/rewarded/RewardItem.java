// Stand-in for Google Mobile Ads RewardItem (not on any registry): the reward a user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
