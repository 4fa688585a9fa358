package pellevan.saykit.core

/**
 * Has no members; it marks the component that runs the consent flow.
 */
interface ConsentPresenter
