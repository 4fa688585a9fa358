package pellevan.saykit.core

import com.google.android.ump.ConsentForm

/**
 * A loaded consent form, ready to be shown.
 */
class ConsentFormHolder(val form: ConsentForm)
