package pellevan.saykit.core

/** A chosen ad as ShopItemOrder orders it: the selection (AdSelection). */
internal typealias SelectionItem = AdSelection

/** The selected ad. */
internal val AdSelection.source: AdInfo get() = adInfo

/** The kind of unit the ad was loaded by (base, floor, pre-bidding, post-bidding, lite). */
internal val AdInfo.biddingType: SuffixedName get() = adUnitType
