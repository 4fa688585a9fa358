package pellevan.saykit.core

/**
 * A banner repository's loader (LoadLaunchAction): the repository is the banner load controller.
 */
internal fun StatusLoader(repository: StatusRepository): StatusLoader = StatusLoader(repository as AdBannerLoadController)

/**
 * Runs the loader until a banner loads, backing off between attempts as the controller's own loads
 * do.
 */
internal suspend fun StatusRepository.retryUntilLoaded(loader: StatusLoader) =
    (this as AdBannerLoadController).retryUntilLoaded { loader.run() }
