package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * The ads_places list's type (PlacementInfo items), kept at runtime for Gson.
 */
internal class ItemListTypeToken : TypeToken<List<PlacementInfo>>()
