package app.mainthread

import android.os.Looper
import app.runnable.RunnableWrapper
import java.lang.ref.SoftReference

object MainThreadRunner {

    @JvmField
    val pending = java.util.ArrayList<SoftReference<*>>()

    @JvmField
    val mainHandler = MainHandler(Looper.getMainLooper())

    @JvmStatic
    fun runOnMain(r: () -> Unit) {
        // Wraps the lambda so it can be posted as a Runnable; it runs later on the main looper,
        // never on the calling thread.
        val wRef = RunnableWrapper(r, 13)
        mainHandler.post(wRef)
    }

}
