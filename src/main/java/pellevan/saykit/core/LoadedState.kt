/*
 * Load result that holds one AdInfo2. Equality and hash depend only on ad, so two instances that
 * wrap equal ads compare equal and hash alike.
 */
package pellevan.saykit.core

class LoadedState(val ad: AdInfo2) : ReadyState, NativeLoadResult {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        else if (other !is LoadedState) return false
        else if (ad != other.ad) return false
        else return true
    }

    override fun hashCode(): Int {
        return ad.hashCode()
    }

    override fun toString(): String {
        return "Loaded(ad=${ad})"
    }
}
