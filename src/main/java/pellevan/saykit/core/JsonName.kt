package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/** The JSON key a field is read from and written under (Gson's SerializedName). */
typealias JsonName = SerializedName
