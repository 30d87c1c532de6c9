package app.heartbeat

import java.util.Timer
import java.util.TimerTask

/** HeartbeatService's timer: runs its task after a delay (at once when not positive), then every period. */
class HeartbeatTimer {
    /**
     * A daemon thread, so the timer does not keep the process alive.
     */
    private val timer = Timer("HeartbeatTimer", true)

    /**
     * A negative delay becomes 0, because Timer.schedule throws on a negative delay. period must
     * be positive.
     */
    fun enqueue(task: TimerTask, delay: Long, period: Long) = timer.schedule(task, delay.coerceAtLeast(0L), period)

    fun cancel() = timer.cancel()
}
