package pellevan.saykit.core

import com.google.android.ump.ConsentForm

/**
 * Shows a loaded consent form: the form goes to [ConsentManager.showPopup] in its holder.
 */
internal suspend fun ConsentManager.showForm(form: ConsentForm): ConsentError? = showPopup(ConsentFormHolder(form))
