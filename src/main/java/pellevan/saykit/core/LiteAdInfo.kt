package pellevan.saykit.core

/** A lite loader's loaded ad: a loaded ad like any other, its unit type LiteFormat. */
internal typealias LiteAdInfo = AdInfo
