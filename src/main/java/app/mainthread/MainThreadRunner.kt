/*
 * Runs work on the main thread through one MainHandler on the main looper; each method wraps post,
 * postDelayed or hasCallbacks, and runOnMain first wraps its lambda in a Runnable.
 */
package app.mainthread

import android.os.Looper
import java.lang.ref.SoftReference

object MainThreadRunner {

    @JvmField
    val pending = java.util.ArrayList<SoftReference<*>>()

    @JvmField
    val mainHandler = MainHandler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMain(r: () -> Unit) {
        val wRef = Runnable(r)
        mainHandler.post(wRef)
    }

    @JvmStatic fun post(r: Runnable): Boolean = mainHandler.post(r)

    @JvmStatic fun postDelayed(r: Runnable, delayMillis: Long): Boolean = mainHandler.postDelayed(r, delayMillis)

    @JvmStatic fun hasCallbacks(r: Runnable): Boolean = mainHandler.hasCallbacks(r)

}
