/*
 * Thread for a target, named "dmT-" plus a shared counter starting at 1.
 */
package app.mainthread

import java.util.concurrent.atomic.AtomicInteger

class PrefixedThread(target: Runnable) :
    Thread(target, "dmT-" + sThreadCount.getAndIncrement()) {

    companion object {
        @JvmField
        val sThreadCount = AtomicInteger(1)
    }

}
