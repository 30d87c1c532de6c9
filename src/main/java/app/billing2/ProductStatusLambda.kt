/*
 * Binds an order through the product repository, with kind 2 for subscriptions and 1 otherwise.
 */
package app.billing2

import api.request.ServiceLocator

/**
 * Lambda функция для проверки статуса продукта
 */
class ProductStatusLambda(
    private val isSubscription: Boolean,
    private val productType: String,
    private val firstValueRef: kotlin.jvm.internal.Ref.ObjectRef<*>,
    private val secondValueRef: kotlin.jvm.internal.Ref.ObjectRef<*>
) {
    suspend operator fun invoke(): app.server.ServerResult {
        val productRepository = ServiceLocator.getProductRepository()
        // The refs are read on each call, so later changes to them are seen; nulls become empty
        // strings.
        val firstValue = firstValueRef.element as String?
        val secondValue = secondValueRef.element as String?
        return productRepository.bindOrder(productType, firstValue ?: "", secondValue ?: "", if (isSubscription) 2 else 1)
    }
}
