package pellevan.saykit.core

/** A banner's state as its request carries it (AdRequest): one value its state flow emitted. */
class AdState(val value: Any)
