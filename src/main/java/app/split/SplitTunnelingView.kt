package app.split

import app.base.EventCallback

/** The split-tunnelling screen as its presenter sees it. */
interface SplitTunnelingView : EventCallback
