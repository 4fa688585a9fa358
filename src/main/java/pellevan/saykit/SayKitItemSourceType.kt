/*
 * Maps an integer code to a source type: codes 1 to 5 give the five singleton objects, and any
 * other code is kept inside an Unknown.
 */
package pellevan.saykit

sealed class SayKitItemSourceType(val code: Int) {
    object Free : SayKitItemSourceType(1)
    object Ads : SayKitItemSourceType(2)
    object SoftCurrency : SayKitItemSourceType(3)
    object HardCurrency : SayKitItemSourceType(4)
    object Iap : SayKitItemSourceType(5)
    class Unknown(
        code: Int,
    ) : SayKitItemSourceType(code) {

        /**
         * Unknowns compare by code, so Unknown(9) equals another Unknown(9); the singletons keep
         * identity equality.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || (other is Unknown && other.code == this.code)
        }

        override fun hashCode(): Int {
            return code
        }
    }

    companion object {

        /**
         * Picks the object whose code matches, for example create(3) gives SoftCurrency and
         * create(9) gives a new Unknown(9).
         */
        @JvmStatic
        fun create(code: Int): SayKitItemSourceType {
            return when (code) {
                Free.code -> Free
                Ads.code -> Ads
                SoftCurrency.code -> SoftCurrency
                HardCurrency.code -> HardCurrency
                Iap.code -> Iap
                else -> Unknown(code)
            }
        }
    }
}
