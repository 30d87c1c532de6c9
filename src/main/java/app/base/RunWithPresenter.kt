package app.base

/** Runs [action] on this presenter's view (see BaseMessagePresenter.runWithPresenter). */
fun BaseMessagePresenter.runWithPresenter(action: (PresenterView) -> Any?): Any? =
    BaseMessagePresenter.runWithPresenter(this, action)
