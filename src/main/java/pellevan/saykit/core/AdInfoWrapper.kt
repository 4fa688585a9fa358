package pellevan.saykit.core

/**
 * An ad's info as a flow item; ReceivingCollector and TransformingCollector pass on only adInfo.
 */
class AdInfoWrapper(val adInfo: AdInfo)
