/*
 * Turns download progress reports into one throughput sample per second for a speed test, then
 * after 30 seconds saves the samples and signals the UI. The first call sets the baseline in
 * startTimeRef, lastBytesRef and presenter.startTime. Later calls measure against those refs,
 * which are shared with SpeedTestStarter. reportedRef is also shared with TaskLambda's response
 * branch.
 */
package speedtest

import app.network.AnalyticsEvents
import app.base.BaseMessagePresenter
import core.AppComponent
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.tools.persenter.SpeedTestPresenter
import kotlin.jvm.internal.Ref
import logging.Logger
import app.logger.LogSink
import app.logger.XLogger
import app.data.SpeedServer
import app.data.SpeedTestResult
import util.StringUtil

class SpeedTestProgressLambda(
    val startTimeRef: Ref.LongRef,
    val presenter: SpeedTestPresenter,
    val lastBytesRef: Ref.LongRef,
    val server: SpeedServer,
    val reportedRef: Ref.BooleanRef
) : Function2<Long, Long, Unit> {
    /**
     * Per-instance latch: once the 30 s save has run, every later progress call returns at once,
     * so the row is inserted and UI task 2 is posted only once.
     */
    private var resultSaved = false

    // The first call records the start; later calls take a sample every second until 30 s have passed.
    override fun invoke(p1: Long, p2: Long) {
        val currentTimeMillis = System.currentTimeMillis()
        // A zero startTimeRef marks the first callback; p1 is treated as the running byte total,
        // so this call records a baseline and makes no sample.
        if (this.startTimeRef.element == 0L) {
            System.currentTimeMillis()
            var time = System.currentTimeMillis()
            Logger.write(XLogger.dbRecorder.primarySink, "speedTest: startTime=" + time)
            presenter.startTime = System.currentTimeMillis()
            startTimeRef.element = currentTimeMillis
            lastBytesRef.element = p1
        } else {
            // testTime counts from presenter.startTime, the fixed test start, while startTimeRef
            // moves forward after each sample and acts as the last-sample time.
            val testTime = currentTimeMillis - presenter.startTime
            val speedDataList = presenter.speedDataList
            // After 30 s the save and UI update run once; the analytics event is also
            // guarded by reportedRef.
            if (testTime >= 30000) {
                if (resultSaved) return
                resultSaved = true
                Logger.write(XLogger.dbRecorder.primarySink, "speedTest: currentTime=" + currentTimeMillis)

                var lazyInstance = DBManager.instance
                val getInstance = AppComponent.getInstance()
                val speedTestResultDao = getInstance.favoritesDao()
                val findByIp = speedTestResultDao.findByIp(server.ip)
                val serveIp = server.ip

                // Any row for this ip is deleted before the insert, so one result per server ip is
                // kept.
                if (findByIp != null) {
                   var getInstance: AppComponent = AppComponent.getInstance()
                    val speedTestResultDao2 = getInstance.favoritesDao()
                    speedTestResultDao2.deleteByIp(serveIp)
                }
                AppComponent.getInstance().favoritesDao().insert(SpeedTestResult(serveIp, speedDataList))

                val speedTestUiResponseTask = SpeedTestUiResponseTask(presenter, 2)
                BaseMessagePresenter.runWithPresenter(presenter, speedTestUiResponseTask)
                if (!reportedRef.element) {
                    StringUtil.logEvent(AnalyticsEvents.context, "speed_test_click_succ", "type", "speed_test_click_succ")
                    reportedRef.element = true
                }
            } else {
                val deltaTime = currentTimeMillis - startTimeRef.element
                if (deltaTime >= 1000) {
                    val deltaBytes = p1 - lastBytesRef.element
                    // Example: 2,097,152 bytes over 2,000 ms gives 2,097,152 / 2 / 1024 = 1024.0
                    // per second; the seconds divisor is Long division, so 1,999 ms counts as 1.
                    val speed = deltaBytes / (deltaTime / 1000) / 1024.0f
                    presenter.speedSamples.add(speed)
                    speedDataList.add(speed.toString())
                    lastBytesRef.element = p1
                    startTimeRef.element = currentTimeMillis
                    BaseMessagePresenter.runWithPresenter(
                        presenter,
                        SpeedTestSampleTask(speed, 1)
                    )
                }
            }
        }
    }
}
