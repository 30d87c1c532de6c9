package base

import app.base.BaseMessagePresenter
import app.base.PresenterView

/** Runs [action] on this presenter's view, on the main thread (see [BaseMessagePresenter.runWithPresenter]). */
fun BaseMessagePresenter.runWithPresenter(action: (PresenterView) -> Any?): Any? =
    BaseMessagePresenter.runWithPresenter(this, action)
