/*
 * Records one server's speed test data together with when the test ran and how long it took.
 */
package app.data

/**
 * 单个服务器的测速结果
 */
class SpeedTestResult {
    val serverIp: String
    // 测速数据
    val speedDataList: ArrayList<*>
    // 测速时间戳
    val timestamp: Long
    // 测速耗时（毫秒）
    val elapsedMs: Long

    constructor(serverIp: String, speedDataList: ArrayList<*>, timestamp: Long, elapsedMs: Long) {
        this.serverIp = serverIp
        this.speedDataList = speedDataList
        this.timestamp = timestamp
        this.elapsedMs = elapsedMs
    }

    /**
     * The short form stamps the current wall-clock time in milliseconds and records an elapsed
     * time of 0.
     */
    constructor(serverIp: String, speedDataList: ArrayList<*>) : this(serverIp, speedDataList, System.currentTimeMillis(), 0L)
}
