package pellevan.saykit.core

/** The lite loader's network settings (its "cfg"): the type (an AdNetworkState), the networks and the confidence networks. */
internal typealias LiteAdNetworkConfig = AdLiteConfig
