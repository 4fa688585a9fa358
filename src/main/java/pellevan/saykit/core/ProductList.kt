package pellevan.saykit.core

/**
 * The products the game asks about, as its JSON array of {id, product_type} entries.
 */
class ProductList : ArrayList<ProductInfo>()
