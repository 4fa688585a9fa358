package pellevan.saykit.core

/**
 * An event of the banner (a fetch, load, error, show, payment, click, first render or a price
 * comparison), for the banner's event handler (BannerEventHandler).
 */
interface BannerAdEvent
