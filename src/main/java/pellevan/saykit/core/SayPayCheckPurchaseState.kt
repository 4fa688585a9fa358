package pellevan.saykit.core

/** The confirmation statuses a stored SayPay purchase lookup accepts. */
typealias SayPayCheckPurchaseState = ConfirmationStatus
