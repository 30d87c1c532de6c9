package main

/** The main screen's view events by kind (connecting, token error, disconnect dialog, ...) under the name MainPresenter gives them. */
internal typealias DeferredFragmentAction = app.coroutines2.MainEventCallback
