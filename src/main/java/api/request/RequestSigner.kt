/*
 * Builds the query string for an API request. A JSON object of device and client fields, plus any
 * fields a callback adds, is URI-encoded and returned as data=…. When a method name is given, a
 * nonce and a timestamp come first. Nonces are tracked per method in delay queues whose entries
 * expire after five minutes. Expired entries go back to a shared linked pool of DelayedTask
 * objects, guarded by poolLock, so later calls reuse them instead of allocating.
 */
package api.request

import android.net.Uri
import android.os.Build
import android.os.SystemClock
import app.callbacks.ConfigUpdateHandler
import app.data.TimeUtil
import com.syretor.android.framework.utils.DeviceUtils
import org.json.JSONObject
import util.StringUtil
import java.util.concurrent.DelayQueue

/**
 * 构造带签名的请求 query。
 */
object RequestSigner {

    /**
     * Read once, when the object is first initialised.
     */
    val DEVICE_ID: String = DeviceUtils.getDeviceId() ?: ""

    fun getInstance(): RequestSigner = this

    /** [buildSignedQuery] with [action] filling the extra fields, signed under the calling method's name. */
    fun buildParams(action: (JSONObject) -> Any?): String = buildSignedQuery(params = action)

    /**
     * @param method 方法名；非空时附带 nonce 与时间戳，同一方法的 nonce 在 5 分钟内不重复。
     * @param params 扩展字段填充回调。
     */
    fun buildSignedQuery(
        method: String = Thread.currentThread().getStackTrace()[3].methodName,
        params: Function1<JSONObject, Any?>? = ConfigUpdateHandler(12)
    ): String {
        val root = JSONObject()
        root.put("device_id", DEVICE_ID)
        root.put("device_name", Build.MANUFACTURER + "__" + Build.MODEL)
        root.put("origin", "android")
        root.put("channel", ApiConfig.channel)
        root.put("client_type", 3)
        root.put("base_url", ApiConfig.baseUrl)
        params?.invoke(root)
        val encoded = Uri.encode(root.toString())
        val signature: String
        if (method.length > 0) {
            // 从对象池取出一个条目，池空时新建
            val entry = synchronized(DelayedTask.poolLock) {
                val head = DelayedTask.pool
                if (head != null) {
                    DelayedTask.pool = head.next
                    head.next = null
                    DelayedTask.poolSize--
                }
                head
            } ?: DelayedTask()
            val queues = DelayedTask.tasks
            // The unlocked read is the fast path. The second read under the map's lock stops two
            // callers from each creating a queue for the same method.
            val queue: DelayQueue<DelayedTask> = queues[method] ?: synchronized(queues) {
                queues[method] ?: DelayQueue<DelayedTask>().also { queues[method] = it }
            }
            // 回收已过期的条目，池中最多保留 300 个
            while (true) {
                val expired = queue.poll() ?: break
                synchronized(DelayedTask.poolLock) {
                    if (DelayedTask.poolSize < 300) {
                        expired.next = DelayedTask.pool
                        DelayedTask.pool = expired
                        DelayedTask.poolSize++
                    }
                }
            }
            // 生成队列中尚未使用的 nonce
            synchronized(queue) {
                var nonce: Long
                // Repeats until the candidate matches no sequence still queued for this method.
                // Expired entries were drained just above, so uniqueness holds only within the
                // expiry window.
                do {
                    val next = DelayedTask.random.nextLong()
                    nonce = if (next < 0L) -next else next % 9999999999L
                } while (!queue.isEmpty() && queue.any { it.sequence == nonce })
                entry.sequence = nonce
                // Expiry uses elapsed realtime, so wall-clock changes don't move it. The timestamp
                // that is sent uses TimeUtil, in seconds.
                entry.time = SystemClock.elapsedRealtime() + 300000L
                queue.offer(entry)
            }
            signature = "nonce=" + entry.sequence + "&timestamp=" + TimeUtil.currentTimeMillis() / 1000 + "&data=" + encoded
        } else {
            signature = StringUtil.concat("data=", encoded)
        }
        return signature
    }
}
