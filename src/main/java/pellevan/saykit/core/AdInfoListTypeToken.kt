/*
 * Gson TypeToken subclass that captures RemoteConfig2 as its runtime type.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class AdInfoListTypeToken : TypeToken<RemoteConfig2>()
