package speedtest

import app.base.EventCallback

/** The speed-test screen as its presenter sees it. */
interface SpeedTestHost : EventCallback
