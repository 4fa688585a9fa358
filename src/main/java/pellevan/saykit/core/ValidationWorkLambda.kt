/*
 * Performs the validation work by loading offerwall rewards.
 */
package pellevan.saykit.core

internal suspend fun OfferwallRewardLoader.validationWork() {
    loadRewards()
}
