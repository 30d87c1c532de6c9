package app.base

/** Runs [action] on this presenter's view (see BaseMessagePresenter.runWithPresenter). */
fun BaseMessagePresenter.runWithPresenter(action: (PresenterView) -> Any?): Any? =
    BaseMessagePresenter.runWithPresenter(this, action)

/** Runs [action] on [presenter]'s view, typed as the fragment view the presenter is declared for. */
@Suppress("UNCHECKED_CAST")
fun <V : EventCallback> runWithPresenter(presenter: com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter<V>, action: (V) -> Any?): Any? =
    BaseMessagePresenter.runWithPresenter(presenter) { action(it as V) }
