/*
 * Handles main-looper messages in one of three ways picked by mode, each casting target to a
 * different type. Mode 0 drains an AliveService's queue of pending broadcasts to their enabled
 * listeners, and mode 1 re-runs an AliveLocalService restart check on a timer. Any other mode
 * launches a session update coroutine with target as its context. Target must match the mode, or
 * the cast throws.
 */
package app.keepalive

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.session.SessionReceiver
import app.session.SessionUpdateAction
import com.syretor.android.keeplive.service.AliveLocalService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KeepAliveHandler(
    val target: Any,
    looper: Looper,
    val mode: Int,
) : Handler(looper) {

    /**
     * Uses the dispatcher itself as target with mode 2, so the coroutine branch's cast holds;
     * messages run on the main looper.
     */
    constructor(backgroundDispatcher: kotlin.coroutines.CoroutineContext) : this(
        backgroundDispatcher,
        Looper.getMainLooper(),
        2
    )

    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                if (msg.what == 1) {
                    val bufferedService =
                        target as AliveService
                    while (true) {
                        val count: Int
                        val batch: Array<SessionReceiver>
                        // Snapshot and clear under the lock so receivers run outside it. The loop
                        // repeats until a snapshot is empty, so items queued meanwhile are also
                        // delivered, and that return skips super.handleMessage.
                        synchronized(bufferedService.lock) {
                            count = bufferedService.pending.size
                            if (count <= 0) return@handleMessage
                            batch = bufferedService.pending.toTypedArray()
                            bufferedService.pending.clear()
                        }
                        repeat(count) { batchIndex ->
                            val message = batch[batchIndex]
                            val listenerList = message.receivers as ArrayList<BroadcastListener>
                            val listenerCount = listenerList.size
                            repeat(listenerCount) { listenerIndex ->
                                val broadcastListener = listenerList[listenerIndex]
                                // Disabled listeners stay in the list and are just skipped.
                                if (!broadcastListener.disabled) {
                                    broadcastListener.receiver.onReceive(bufferedService.context, message.intent)
                                }
                            }
                        }
                    }
                }
                super.handleMessage(msg)
            }

            1 -> {
                super.handleMessage(msg)
                // Restart first, then repost the same what after checkDelay, so each check
                // schedules the next one.
                if (msg.what == (target as AliveLocalService).checkWhat) {
                    target.restartIfNeeded()
                    val delay = target.checkDelay
                    sendEmptyMessageDelayed(target.checkWhat, delay)
                }
            }

            else -> {
                if (msg.what == 3) {
                    val bundle: Bundle? = msg.data
                    var extra = bundle?.getString("SessionUpdateExtra")
                    // A missing bundle or key yields an empty string.
                    extra = extra ?: ""
                    CoroutineScope(target as kotlin.coroutines.CoroutineContext).launch(block = SessionUpdateAction(
                        extra, null
                    ))
                } else {
                    msg.toString()
                    super.handleMessage(msg)
                }
            }
        }
    }
}
