package pellevan.saykit.core

/** A network name of the bad-cpm filter, as a loader's config lists them. */
typealias BadCpmFilterNetwork = String
