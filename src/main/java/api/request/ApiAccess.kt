package api.request

import app.server.AccountApiImpl
import app.server.ProductRepository

// The account API and the product repository for the login flow (AccountLoginManager), from ServiceLocator.
fun requireAccountApiImpl(): AccountApiImpl = ServiceLocator.accountApi()

/**
 * Each call returns the same object that ServiceLocator hands out.
 */
fun requireProductRepository(): ProductRepository = ServiceLocator.productRepository()
