// Stand-in for Google Mobile Ads' AdMobAdapter (not on any registry): the key under which an ad
// request carries the network extras meant for AdMob itself.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
