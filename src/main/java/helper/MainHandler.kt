package helper

import android.content.Context
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast

/** Main-thread and system-service helpers: toasts, the main handler, inflater, screen size, services. */
object MainHandler {
    /**
     * Created on first use. It posts to the UI thread from any thread.
     */
    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /** Shows [message] as a short toast, posted to the main thread when called from another one. */
    @JvmStatic
    fun showToast(context: Context, message: CharSequence) {
        // Shows directly on the main thread. Any other thread posts the toast there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            handler.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * The string is resolved through context, so the context's locale applies.
     */
    @JvmStatic fun showToast(context: Context, resId: Int) = showToast(context, context.getString(resId))
    @JvmStatic fun showToastText(context: Context, message: CharSequence) = showToast(context, message)
    @JvmStatic fun showMessage(context: Context, message: CharSequence) = showToast(context, message)

    /** The layout inflater of [context]. */
    @JvmStatic
    fun mainLooper(context: Context): LayoutInflater? = LayoutInflater.from(context)

    /** The full size of the screen in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // maximumWindowMetrics needs API 30. It is the largest area a window can take, system bars
        // included, not the app's current window.
        val bounds = wm.maximumWindowMetrics.bounds
        return Point(bounds.width(), bounds.height())
    }

    @JvmStatic
    fun getConnectivityManager(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** True when the app is exempt from battery optimizations. */
    @JvmStatic
    fun isOpenPowerIgnoring(context: Context): Boolean {
        // With no PowerManager the app counts as not exempt.
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return false
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }
}
