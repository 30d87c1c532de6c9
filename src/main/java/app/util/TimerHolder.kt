package app.util

import java.util.Timer
import java.util.TimerTask

/** A daemon timer with the one task it has scheduled; [kind] names the timer's thread. */
class TimerHolder(kind: Int) {
    /**
     * A daemon thread, so a pending task never keeps the process's JVM from exiting.
     */
    val timer = Timer("TimerHolder-$kind", true)
    var task: TimerTask? = null
}
