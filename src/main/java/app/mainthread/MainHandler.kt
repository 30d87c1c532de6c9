/*
 * Handler on the given looper; MainThreadRunner builds one on the main looper, and handleMessage
 * walks MainThreadRunner.pending while holding its lock.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        synchronized(MainThreadRunner.pending) {
            for (gReference in MainThreadRunner.pending) {
                if (gReference.get() != null) {
                    throw ClassCastException()
                }
            }
            return
        }
    }
}
