/*
 * Acts as a coroutine exception handler that tags an uncaught exception's message with the app
 * signature. If the failure is wrapped in an InvocationTargetException, it first takes the inner
 * exception. It then writes Throwable's private detailMessage field by reflection, on the inner
 * exception and, when the two messages differ, on the wrapper as well.
 */
package purchase

import com.syretor.android.framework.utils.DeviceUtils
import alravio.free.vpn.proxy.ITop
import errors.ErrorReporter

class ExceptionMessageHandler : kotlinx.coroutines.CoroutineExceptionHandler {
    override val key: kotlin.coroutines.CoroutineContext.Key<*>
        get() = kotlinx.coroutines.CoroutineExceptionHandler.Key

    override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) {
        // A wrapper with a null target keeps the wrapper itself, so exception2 is never null.
        val exception2 = if (exception is java.lang.reflect.InvocationTargetException) {
            exception.targetException ?: exception
        } else {
            exception
        }
        val appSignature = DeviceUtils.getAppSignature()
        // Append the app signature to the message by writing Throwable.detailMessage through reflection
        if (exception2.message?.contains("($appSignature)") == false) {
            val newMsg = "${exception2.message}($appSignature)"
            try {
                val f = Throwable::class.java.getDeclaredField("detailMessage")
                f.isAccessible = true
                f.set(exception2, newMsg)
            } catch (_: Exception) {
            }
        }
        // When no unwrapping happened, exception2 is the same object as exception, the messages
        // match, and this step is skipped.
        if (exception2.message != exception.message) {
            val newMsg = "${exception2.message}($appSignature)"
            try {
                val f = Throwable::class.java.getDeclaredField("detailMessage")
                f.isAccessible = true
                f.set(exception, newMsg)
            } catch (_: Exception) {
            }
        }

        ITop.lazyInstance
        ErrorReporter.getInstance()
    }
}
