package app.mainthread

import androidx.fragment.app.y_2
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each new thread takes the next counter value, so names are numbered in creation order with no
 * repeats within one process.
 */
class PrefixedThread(target: Runnable) :
    Thread(target, y_2.l(sThreadCount.getAndIncrement(), "dmT-")) {

    companion object {
        @JvmField
        val sThreadCount = AtomicInteger(1)
    }

}
