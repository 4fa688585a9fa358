/*
 * Wraps one AdInfo2 as a banner entry, with value equality from the data class.
 */
package pellevan.saykit.core

data class BannerItem(val ad: AdInfo2)
