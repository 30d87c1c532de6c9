package main

/** The main screen's connected callback (the server connected to, smart or not, new or restored) under the name MainPresenter gives it. */
typealias ConnectedAction = app.coroutines2.ConnectVpnCallback
