/*
 * Schedules a repeating heartbeat once per service instance. On the first start command it fetches
 * user data, derives the delay until the next heartbeat from the stored last send time, and
 * enqueues HeartbeatTask on a fresh HeartbeatTimer. Later start commands skip scheduling. If no
 * user data is available, the service stops itself and the first-command flag stays set. onDestroy
 * cancels the timer.
 */
package alravio.free.vpn.proxy.service

import android.content.Intent
import android.os.CountDownTimer

import api.request.AppHelper
import app.config.ConfigStore
import app.data.TimeUtil
import app.heartbeat.HeartbeatTask
import app.heartbeat.HeartbeatTimer
import logging.Logger
import app.vpn.coroutines.FdCheckTimer

import alravio.free.vpn.proxy.base.service.BaseService

@Deprecated("暂时不用")
class HeartbeatService : BaseService() {
    /**
     * 用于判断是否是第一次启动
     */
    private var isOnFirstCommand = true
    private var timer: HeartbeatTimer? = null //启动计时器

    override fun onCreate() {
        isOnFirstCommand = true
        Logger.i("HeartbeatService---onCreate")
    }

    private fun checkFD() {
        testTimer?.cancel()
        testTimer = null

        // Runs for 600000 ms (ten minutes) with one-second ticks; the previous timer is cancelled
        // first, so only one runs.
        testTimer = FdCheckTimer(10 * 60 * 1000L, 1000)
        testTimer?.start()
    }

    private var testTimer: CountDownTimer? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) {
        val rt = super.onStartCommand(intent, flags, startId)
        Logger.i("HeartbeatService---onStartCommand")

        // Any exception, including the one from !! on a null result, yields null and leads to
        // stopSelf below.
        val info = try {
            AppHelper.getUserData()!!
        } catch (e: Exception) {
            null
        }

        if (info == null) {
            stopSelf()
            return
        } else {
            if (isOnFirstCommand) {
                timer?.cancel()
                timer = HeartbeatTimer()

                val intervalTime = info.heartbeatInterval
                // 距下次发送心跳的剩余时间，不大于 0 时立即执行
                val enqueueTime = intervalTime - (TimeUtil.getCurrentTime() - ConfigStore.getInstance().getLong("SetSendHeartbeatTime", 0L))
                Logger.i("HeartbeatService---intervalTime--->${enqueueTime / 1000}")

                // Any earlier timer was cancelled just above, so repeated first commands do not
                // stack timers.
                timer?.enqueue(HeartbeatTask(this, 3), enqueueTime, intervalTime)
            }
        }

        // Reached only when user data was present, so a start command without data leaves the flag
        // true and the next command tries scheduling again.
        isOnFirstCommand = false
    }


    override fun onDestroy() {
        Logger.i("HeartbeatService---onDestroy")
        timer?.cancel()
        timer = null
    }
}
