package mainthread

import android.os.Handler
import android.os.Looper

/** The main thread's handler, shared by the code that posts delayed work to it. */
object MainThread {
    /**
     * The handler is created on first use and then shared. Its posts always run on the main
     * looper.
     */
    @JvmStatic
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
