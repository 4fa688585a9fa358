package pellevan.saykit.core

/** Whether the banner is to be shown, under the name the coordinator's pieces read (AdBannerCoordinator.isBannerVisible). */
internal val AdBannerCoordinator.visible get() = isBannerVisible
