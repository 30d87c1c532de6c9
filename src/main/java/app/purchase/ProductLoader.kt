/*
 * Gives the purchase presenter the products of types 6, 3 and 1, taken from an in-memory cache
 * when it holds any. On an empty cache it loads products on the IO dispatcher and falls back to
 * the repository when that yields nothing. It then pairs each product with its store purchase
 * info, appends them to the cache and reports.
 */
package app.purchase

import api.request.OrderListParamsAction
import api.request.ServiceLocator
import app.base.BaseMessagePresenter.Companion.runWithPresenter
import app.billing.OperationResult
import app.billing.ProductInfo
import app.billing2.PurchaseQueryRunner
import app.data.Product
import app.holder.LazyHolder
import app.server.ProductLoadLambda
import app.server.ProductRepository
import app.server.ServerResult
import billing.product.ProductConfig
import alravio.free.vpn.proxy.purchase.presenter.PurchasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
suspend fun loadProducts(presenter: PurchasePresenter) {
    if (LazyHolder.products.isNotEmpty()) {
        val filter =
            LazyHolder.products.filter { it.product.productType == 6 || it.product.productType == 3 || it.product.productType == 1 }
        runWithPresenter(presenter, OrderListParamsAction(ArrayList(filter), 1))
        return
    }
    ServiceLocator.productRepository() as ProductRepository
    var result: List<Product>? =
        withContext(Dispatchers.IO) { ProductLoadLambda()(this) }.data as List<Product>?
    if (result.isNullOrEmpty()) {
        val repository = ServiceLocator.productRepository() as ProductRepository
        result = repository.loadProducts()
    }
    if (result.isNotEmpty()) {
        // A null purchase list becomes empty, so every product is still cached, with null info.
        val purchases = (withContext(Dispatchers.IO, PurchaseQueryRunner(result)) as OperationResult).data as List<ProductInfo>? ?: emptyList()
        val productConfigs = result.map { item ->
            ProductConfig(item, purchases.firstOrNull { info -> info.getProductId2() == item.productId })
        }
        LazyHolder.products.addAll(productConfigs)
    }
    // Reached even when nothing loaded, in which case the presenter gets an empty list.
    val filter =
        LazyHolder.products.filter { config -> config.product.productType == 6 || config.product.productType == 3 || config.product.productType == 1 }
    runWithPresenter(presenter, OrderListParamsAction(ArrayList(filter), 1))
}
