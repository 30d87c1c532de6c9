/*
 * A Delayed entry ordered by its due time, for the per-key DelayQueue map held in the companion
 * next to a pool head, its size and a lock.
 */
package api.request

import android.os.SystemClock
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.DelayQueue
import java.util.concurrent.Delayed
import java.util.concurrent.TimeUnit

class DelayedTask: Delayed {

    override fun compareTo(other: Delayed): Int {
        return time.compareTo((other as DelayedTask).time)
    }

    /**
     * time is on the elapsedRealtime clock in milliseconds, and the result turns negative once it
     * has passed.
     */
    override fun getDelay(unit: TimeUnit): Long {
        return unit.convert(time - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS)
    }

    var time: Long = 0

    var next: DelayedTask? = null

    var sequence : Long = 0

    companion object {
        var pool: DelayedTask? = null
        var poolSize = 0
        val poolLock = Any()
        val tasks = ConcurrentHashMap<String, DelayQueue<DelayedTask>>()
        val random = Random()
    }


}
