package app.work.request

import android.view.View
import androidx.viewbinding.ViewBindings
import java.lang.reflect.ParameterizedType

/**
 * Static helpers the binding classes and the MVP screens share: child-view lookup by id (ViewBindings),
 * and finding a class's type argument of a given kind.
 */
object BillingClientHelper {
    /**
     * These four lookups are the same; each gives null when no child has the id.
     */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun <T : View> findViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun findChildView(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun k(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    /** The first type argument of [clazz] or of its superclasses that is a subtype of [base], or null. */
    @JvmStatic
    fun <T> resolveTypeArgument(clazz: Class<*>, base: Class<T>): Class<out T>? {
        // For class A : Base<String, Foo> with base Foo, the result is Foo.
        var type: java.lang.reflect.Type? = clazz
        // Stops at Object, or when a superclass is null, as for an interface.
        while (type != null && type != Any::class.java) {
            val raw = if (type is ParameterizedType) {
                // Only plain class arguments count; type variables and nested generics are
                // skipped.
                type.actualTypeArguments.forEach { arg ->
                    if (arg is Class<*> && base.isAssignableFrom(arg)) {
                        @Suppress("UNCHECKED_CAST")
                        return arg as Class<out T>
                    }
                }
                // Continues from the raw class, so the search goes on up the chain.
                type.rawType as Class<*>
            } else {
                type as Class<*>
            }
            // Follows superclasses only; type arguments given to interfaces are never looked at.
            type = raw.genericSuperclass
        }
        return null
    }
}
