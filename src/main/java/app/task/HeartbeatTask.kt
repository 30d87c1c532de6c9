package app.task

import java.util.TimerTask

/** A timer task that runs [action] when it fires. */
class HeartbeatTask(private val action: () -> Unit) : TimerTask() {
    /**
     * Runs on the Timer's own thread; an exception thrown by action ends that Timer.
     */
    override fun run() = action()
}
