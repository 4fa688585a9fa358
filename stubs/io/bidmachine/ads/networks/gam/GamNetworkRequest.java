// Stand-in for the ad SDK's GAM network request (not on any registry): the mediation's request to
// the network, handed to each ad the adapter creates.
package io.bidmachine.ads.networks.gam;

public class GamNetworkRequest {
}
