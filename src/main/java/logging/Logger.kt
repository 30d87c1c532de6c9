package logging

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.logger.LogSink
import app.work.request.BillingClientHelper

/**
 * The app's logging facade (to the Android log) and the ViewBinding helpers the screens inflate their
 * bindings with: a screen or adapter names its binding class as a type argument, and [inflate] finds it.
 */
object Logger {
    /** Whether the app [packageName] is installed on this device. */
    @JvmStatic
    fun isInstalled(context: android.content.Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
        false
    }

    private const val TAG = "AlraVio"

    @JvmStatic fun i(message: String) = Log.i(TAG, message)
    @JvmStatic fun i(tag: String, message: String) = Log.i(tag, message)
    @JvmStatic fun w(tag: String, message: String) = Log.w(tag, message)
    @JvmStatic fun d(tag: String, message: String) = Log.d(tag, message)
    @JvmStatic fun warning(message: String) = Log.w(TAG, message)
    @JvmStatic fun logInfo(tag: String, message: String) = Log.i(tag, message)

    /** Stores one line in the sink's table of the log database; a "[W]"-style prefix gives its level (default I). */
    @JvmStatic fun write(sink: LogSink, message: String) {
        val level = if (message.length > 2 && message[0] == '[' && message[2] == ']') message.substring(1, 2) else "I"
        val now = System.currentTimeMillis()
        sink.holder.logDatabase.use2 {
            it.execSQL(
                "INSERT INTO `${sink.tableName}`(level, time, pid, tid, message, timestamp) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf(level, now.toString(), android.os.Process.myPid(), Thread.currentThread().id, message, now)
            )
        }
    }

    /** The first type argument of [clazz] or its superclasses that is a ViewBinding class. */
    @JvmStatic
    fun findBindingClass(clazz: Class<*>): Class<out ViewBinding> =
        BillingClientHelper.resolveTypeArgument(clazz, ViewBinding::class.java)
            ?: throw IllegalArgumentException("no ViewBinding type argument on $clazz")

    /** Inflates [bindingClass] through its generated static inflate(LayoutInflater, ViewGroup, boolean). */
    @JvmStatic
    fun inflateBinding(bindingClass: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as ViewBinding

    @JvmStatic
    fun inflate(bindingClass: Class<*>, inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
        inflateBinding(bindingClass, inflater, parent)

    /** Inflates the ViewBinding that [ownerClass] (a screen) names as its type argument. */
    @JvmStatic
    fun inflate(ownerClass: Class<*>, inflater: LayoutInflater): ViewBinding =
        bindingClassOf(ownerClass).getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding

    private fun bindingClassOf(clazz: Class<*>): Class<*> =
        if (ViewBinding::class.java.isAssignableFrom(clazz)) clazz else findBindingClass(clazz)
}
