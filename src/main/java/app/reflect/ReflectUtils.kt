package app.reflect

import app.work.request.BillingClientHelper

/**
 * Only forwards; the type search lives in BillingClientHelper.resolveTypeArgument.
 */
object ReflectUtils {
    /** The first type argument of [clazz] or its superclasses that is a subclass of [base], or null. */
    @JvmStatic
    fun <T> findPresenterClass(clazz: Class<*>, base: Class<T>): Class<out T>? =
        BillingClientHelper.resolveTypeArgument(clazz, base)
}
