package pellevan.saykit.core

/** One ad network's settings from the server's network_settings, as AdsSettings names it. */
typealias Setting = AdFullscreenNetworkConfig
