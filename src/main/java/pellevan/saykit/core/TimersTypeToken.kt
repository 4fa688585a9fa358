package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The subclass lets Gson read the type of an ads group's skip timers (seconds, null when unset).
 */
class TimersTypeToken : TypeToken<List<Int?>>()
