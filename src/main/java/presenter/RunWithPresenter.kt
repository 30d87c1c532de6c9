package presenter

import app.base.BaseMessagePresenter
import app.base.EventCallback
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

/** Runs [action] on this presenter's view, typed as the view the presenter is declared for. */
@Suppress("UNCHECKED_CAST")
fun <V : EventCallback> SyretorActivityBasePresenter<V>.runWithPresenter(action: (V) -> Any?): Any? =
    BaseMessagePresenter.runWithPresenter(this) { action(it as V) }
