/*
 * Turns each ProductEvent into a ProductInfo that pairs the event with the product fields held by
 * the mapper, then passes the result upstream.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class ProductMappingCollector(private val upstream: FlowCollector<ProductInfo>, private val mapper: ProductMapper) : FlowCollector<ProductEvent> {
    override suspend fun emit(value: ProductEvent) {
        // The mapper's fields are read anew at each emit, so every ProductInfo reflects the mapper
        // as it is at that moment. The extras go through convertExtras first.
        upstream.emit(
            ProductInfo(
                value,
                mapper.productId,
                mapper.type,
                mapper.title,
                mapper.description,
                mapper.price,
                mapper.currency,
                convertExtras(mapper.extras)
            )
        )
    }
}
