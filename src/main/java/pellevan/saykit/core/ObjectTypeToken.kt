package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Type token for [Any].
 */
class ObjectTypeToken : TypeToken<Any>()
