/*
 * Gson TypeToken subclass that captures Map<String, String> as the runtime type.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class StringMapTypeToken2 : TypeToken<Map<String, String>>()
