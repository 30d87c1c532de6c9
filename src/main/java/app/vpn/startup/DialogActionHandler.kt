package app.vpn.startup

/** Told whether Google Play services are available once their error dialog is done. */
typealias DialogActionHandler = (Boolean) -> Unit
