package presenter

import app.base.BaseMessagePresenter
import app.base.PresenterView

/** Hands a coroutine's result to the presenter's view on the main thread. */
object EventDispatcher {
    /**
     * Returns whatever runWithPresenter returns for the action.
     */
    @JvmStatic
    fun eventCallback(presenter: BaseMessagePresenter, action: (PresenterView) -> Any?): Any? =
        BaseMessagePresenter.runWithPresenter(presenter, action)

    /**
     * Another name for eventCallback.
     */
    @JvmStatic
    fun dispatch(presenter: BaseMessagePresenter, action: (PresenterView) -> Any?): Any? = eventCallback(presenter, action)
}
