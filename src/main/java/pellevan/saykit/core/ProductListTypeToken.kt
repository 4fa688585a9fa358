package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Captures the generic type of [ProductList] for Gson.
 */
class ProductListTypeToken : TypeToken<ProductList>()
