package pellevan.saykit.core

/**
 * Has no members; it marks the SDK's own consent popup.
 */
interface UnityConsentPopupContract
