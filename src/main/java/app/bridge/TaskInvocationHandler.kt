/*
 * Forwards each call made on a dynamic proxy to delegate by reflection, passing an empty argument
 * array when the proxy receives null; for other methods, exceptions from Method.invoke propagate.
 */
package app.bridge

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class TaskInvocationHandler(val delegate: Any) : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        method.name
        return if (method.name == "isTopOfTask") {
            var flag = false
            try {
                // Any exception here, including a null or non-Boolean result failing the cast, is
                // caught, and isTopOfTask then returns false.
                flag = method.invoke(delegate, *(args ?: emptyArray())) as Boolean
            } catch (e: Exception) {
                e.toString()
            }
            flag
        } else {
            method.invoke(delegate, *(args ?: emptyArray()))
        }
    }
}
