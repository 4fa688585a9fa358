package pellevan.saykit.core

/**
 * Where the SayPay purchase screen reads the payment page to show and posts the page's result:
 * the web shop's purchase session (SessionHolder).
 */
interface PurchaseStateSource
