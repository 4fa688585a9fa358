/*
 * A Gson TypeToken that keeps the List<OfferwallReward> element type, which erasure would
 * otherwise lose.
 */
package pellevan.saykit.core

private class OfferwallRewardListTypeToken : com.google.gson.reflect.TypeToken<List<OfferwallReward>>()
