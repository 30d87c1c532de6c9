package app.base

import K4.HandlerFunction
import U1.ReceiverFunction

import android.content.Context
import android.content.Intent
import android.os.Looper

import androidx.appcompat.app.d_2
import androidx.lifecycle.DefaultLifecycleObserver

import com.syretor.android.framework.message.SyretorMessageManager

import java.lang.ref.WeakReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Presenter whose coroutine scope is a main-thread MainScope and which owns a main-looper handler
 * and an action receiver.
 */
abstract class BaseMessagePresenter : CoroutineScope, DefaultLifecycleObserver {

    var target: PresenterView? = null
    val scope: CoroutineScope = MainScope()
    var handler: d_2?
    val receiver: ReceiverFunction

    init {
        val callback = HandlerFunction(1, this, BaseMessagePresenter::class.java, "handleMessage", "handleMessage(Landroid/os/Message;)V", 0, 4)
        val mainHandler = d_2(Looper.getMainLooper())
        // The handler holds its callback only weakly, so it does not keep this presenter alive.
        mainHandler.b = WeakReference(callback)
        handler = mainHandler
        receiver = ReceiverFunction(2, this, BaseMessagePresenter::class.java, "onReceive", "onReceive(Landroid/content/Context;Landroid/content/Intent;)V", 0, 13)
    }

    /**
     * Cancels coroutines, clears pending messages and drops the view; after this, handler and
     * target are null.
     */
    fun release() {
        try {
            cancel()
        } catch (e: IllegalStateException) {
            // a scope without a job cannot be cancelled
        }
        val handler = this.handler
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null)
            handler.b = null
        }
        this.handler = null
        target = null
    }

    open fun onReceive(context: Context, intent: Intent) {
    }

    fun registerAction(action: String) {
        SyretorMessageManager.addActionListener(action, receiver)
    }

    fun unregisterAction(action: String) {
        SyretorMessageManager.removeActionListener(action, receiver)
    }

    /**
     * Coroutines launched on this presenter share the MainScope context, so release() cancels them
     * all.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object {

        @JvmStatic
        fun runWithPresenter(presenter: BaseMessagePresenter, action: (PresenterView) -> Any?): Any? {
            val target = presenter.target
            var result: Any? = null
            if (target != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    result = action(target)
                } else {
                    // Posting to Dispatchers.Main keeps every view access on the main thread.
                    presenter.launch(Dispatchers.Main, block = NotifyActionLambda(presenter, action, target))
                }
            }
            return result
        }
    }
}
