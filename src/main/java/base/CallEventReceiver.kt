package base

import app.base.BaseMessagePresenter
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

/** Runs [action] on this presenter's view (typed as the presenter names it), on the main thread. */
@Suppress("UNCHECKED_CAST")
fun <V : app.base.EventCallback> SyretorActivityBasePresenter<V>.callEventReceiver(action: V.() -> Unit) {
    // The cast to V is unchecked; a view of the wrong type fails only where action uses it.
    BaseMessagePresenter.runWithPresenter(this) { (it as V).action() }
}
