/*
 * Base for presenters that listen for message-bus actions and post work to their view: a
 * main-thread scope backs the coroutine context, one receiver function serves every registered
 * action, and release tears down scope, handler and view. Release does not unregister actions, so
 * unregisterAction stays the caller's job.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver

import com.syretor.android.framework.message.SyretorMessageManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseMessagePresenter : CoroutineScope, DefaultLifecycleObserver, BasePresenter<EventCallback> {

    /**
     * Cleared by release; runWithPresenter and NotifyActionLambda skip their action while it is
     * null.
     */
    var target: PresenterView? = null

    /** The view, as the MVP screens set it. */
    override var callback: EventCallback?
        get() = target
        set(value) {
            target = value
        }
    val scope: CoroutineScope = MainScope()
    var handler: Handler?
    val receiver: (Context, Intent) -> Unit

    init {
        handler = Handler(Looper.getMainLooper())
        // Bound once, so registerAction and unregisterAction pass the same function object to the
        // manager.
        receiver = ::onReceive
    }

    fun release() {
        try {
            // Cancels the main-scope job, so coroutines launched through this presenter stop.
            cancel()
        } catch (e: IllegalStateException) {
            // a scope without a job cannot be cancelled
        }
        val handler = this.handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        this.handler = null
        target = null
    }

    open fun onReceive(context: Context, intent: Intent) {
        onReceive2(context, intent)
    }

    /** The presenters' own action handler; onReceive hands every registered action on to it. */
    open fun onReceive2(context: Context, intent: Intent) {
    }

    fun registerAction(action: String) {
        SyretorMessageManager.addActionListener(action, receiver)
    }

    fun unregisterAction(action: String) {
        SyretorMessageManager.removeActionListener(action, receiver)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object {

        /**
         * On the main thread the action runs at once and its result is returned; from another
         * thread it is posted to Dispatchers.Main and null is returned, as it is when no view is
         * set.
         */
        @JvmStatic
        fun runWithPresenter(presenter: BaseMessagePresenter, action: (PresenterView) -> Any?): Any? {
            val target = presenter.target
            var result: Any? = null
            if (target != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    result = action(target)
                } else {
                    presenter.launch(Dispatchers.Main, block = NotifyActionLambda(presenter, action, target))
                }
            }
            return result
        }

        @JvmStatic
        fun runOnView(presenter: BaseMessagePresenter, action: (PresenterView) -> Any?): Any? = runWithPresenter(presenter, action)
    }
}
