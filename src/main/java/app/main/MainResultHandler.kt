package app.main

/** The main screen's result callbacks (13: the server list failed to load, 14: the popup promotion) under the name their callers give them. */
typealias MainResultHandler = app.callbacks.CallbackDispatcher
