/*
 * Gathers static helpers on an abstract base: C reads an InputStream to the end in growing chunks
 * and b joins them, d splits path data into PathDataNode arrays (with c trimming each number
 * buffer and node building each node), and E picks a depth before D builds a reflective debug
 * dump. Other helpers look up resource entry names for logs, choose between EdgeEffect and
 * PackageManager calls by API level, parse a promotion config from JSON and group animators. A
 * further group reaches into other packages: B starts an explicit activity, y picks a
 * brand-specific settings screen for B, F starts a configured foreground service, and r checks
 * whether a service class is running. The only mutable state is the companion's fields, and of
 * these only the counter a is changed here, by g.
 */
package com.bumptech.glide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EdgeEffect
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout

import com.syretor.android.keeplive.AliveHelperTempActivity

import service.config.AliveConfig
import dump.ObjectFieldFormatter
import com.airbnb.lottie.network.NetworkCache
import com.airbnb.lottie.network.NetworkFetcher
import androidx.core.graphics.PathParser
import androidx.core.graphics.PathParser.PathDataNode
import app.data.HolidayPromoteConfig
import java.io.InputStream
import helper.MainHandler

import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.ArrayDeque
import java.util.Locale

import org.json.JSONObject

abstract class d_2 {
    abstract fun A()

    abstract fun p(target: Any): Float

    abstract fun q()

    abstract fun w(value: Boolean)

    abstract fun x(value: Boolean)

    abstract fun z(target: Any, delta: Float)

    companion object {
        // Counter that only g changes here. g lowers it by one and stops at zero.
        @JvmField
        var a: Int = 0

        @JvmField
        @Volatile
        var b: NetworkCache? = null

        @JvmField
        @Volatile
        var c: NetworkFetcher? = null

        @JvmField
        var d: Boolean = true

        @JvmStatic
        fun B(activity: AliveHelperTempActivity, packageName: String, className: String) {
            val intent = Intent().apply {
                component = ComponentName(packageName, className)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(intent)
        }

        /**
         * Reads the whole stream into a byte array, collecting it in growing chunks.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun C(source: InputStream): ByteArray {
            val chunks = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so this gives min(8192, max(128, 0)) = 128. The first chunk
            // is therefore always 128 bytes.
            var bufferSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
            var totalLen = 0
            // Totals stay below this cap. Each chunk is clipped so that the running total can
            // never pass it.
            while (totalLen < 2147483639) {
                val chunkLen = Math.min(bufferSize, 2147483639 - totalLen)
                // Every chunk is queued before it is filled, so on end-of-stream the last chunk
                // may be only partly used. b copies only totalLen bytes, so the unused tail is
                // ignored.
                val chunk = ByteArray(chunkLen)
                chunks.add(chunk)
                var offset = 0
                while (offset < chunkLen) {
                    // read may return fewer bytes than asked for. The inner loop keeps reading
                    // until the chunk is full or the stream ends.
                    val read = source.read(chunk, offset, chunkLen - offset)
                    if (read == -1) {
                        return b(chunks, totalLen)
                    }
                    offset += read
                    totalLen += read
                }
                // small buffers grow fourfold, larger ones double (saturating at the int range)
                val nextSize = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
                bufferSize = if (nextSize > Int.MAX_VALUE.toLong()) {
                    Int.MAX_VALUE
                } else if (nextSize < Int.MIN_VALUE.toLong()) {
                    Int.MIN_VALUE
                } else {
                    nextSize.toInt()
                }
            }
            // This is reached only after exactly the cap's worth of bytes has been read. One more
            // byte proves the data cannot fit in a single array.
            if (source.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return b(chunks, 2147483639)
        }

        /**
         * Get human-readable string representation for debugging.
         *
         * @param maxDepthFieldOrLocation Nesting depth for complex objects (0 = plain toString)
         * @param obj The object to dump
         * @param includeCompanion 如果为true，则也输出 companion object 的内容
         * @param includeStatic passed on to the field formatter
         * @return String representation suitable for debugging
         */
        @JvmStatic
        fun D(maxDepthFieldOrLocation: Int, obj: Any?, includeCompanion: Boolean, includeStatic: Boolean): String = when (obj) {
            // Null, the boxed primitives and strings return at once, so the reflection below only
            // ever sees other types.
            null -> "<null>"
            is Short, is Int, is Long, is Float, is Double, is Boolean, is Byte, is Char, is String -> "$obj"
            is View -> "${obj::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(obj))}"
            else -> if (maxDepthFieldOrLocation == 0)
                "$obj"
            else {
                // Use reflection with optional nested dumping
                val fields = if (
                    obj::class in
                            listOf(
                                Int::class,
                                Short::class,
                                Long::class,
                                Double::class,
                                Float::class,
                                Boolean::class,
                                Byte::class,
                                Char::class,
                                String::class
                            )
                )
                    emptyList<Field>()
                else {
                    // Only fields declared on the object's own class are listed; inherited fields
                    // are not included.
                    val declaredFields = obj::class.java.declaredFields
                    declaredFields.forEach { it.isAccessible = true }
                    // 如果需要 companion 字段，则特殊处理
                    if (includeCompanion) {
                        // With includeCompanion, each field whose type is a companion is replaced
                        // by that companion instance's own declared fields, so their values are
                        // listed in place. All other fields are kept as they are, static ones
                        // included.
                        declaredFields.flatMap { field ->
                            if (field.type.kotlin.isCompanion || field.type.name.contains(
                                    "\$Companion"
                                )
                            ) {
                                // 这里仅供处理 companion object 对象，单独输出所有字段
                                val companionInstance = field.get(null)
                                companionInstance.javaClass.declaredFields.also {
                                    it.forEach { sf -> sf.isAccessible = true }
                                }.toList()
                            } else {
                                listOf(field)
                            }
                        }
                    } else
                        declaredFields.mapNotNull { if (!Modifier.isStatic(it.modifiers)) it else null }
                }
                if (fields.isEmpty())
                    when (obj::class) {
                        String::class -> "\"$obj\""
                        String::class -> "\"$obj\""
                        else -> "$obj" // Primitives and terminal types use default toString
                    }
                else buildString {
                    // The output has the form Name@hexhash(f1, f2, ...). ObjectFieldFormatter
                    // receives the depth, the owning object and both flags, and turns each field
                    // into text.
                    append(obj::class.java.simpleName)
                    append("@")
                    append(System.identityHashCode(obj).toString(16))
                    append("(")
                    append(
                        fields.joinToString(
                            transform = ObjectFieldFormatter(
                                maxDepthFieldOrLocation,
                                obj,
                                includeStatic,
                                includeCompanion
                            )
                        )
                    )
                    append(")")
                }
            }
        }

        /** Bit 4 of [mask] selects the default depth of 1. */
        @JvmStatic
        fun E(obj: Any?, maxDepth: Int, mask: Int): String {
            // Only the value-4 bit of mask matters. For example, mask 5 or 4 forces depth 1, while
            // mask 3 passes maxDepth through. Companion and static output are always off on this
            // path.
            return D(if ((mask and 4) != 0) 1 else maxDepth, obj, false, false)
        }

        @JvmStatic
        fun F(ctx: Service, aliveConfig: AliveConfig?) {
            // A missing config counts the same as empty names: both lead to the early return
            // below, so no intent is built.
            val pkg = if (aliveConfig == null) "" else aliveConfig.packageName
            val svcClass = if (aliveConfig != null) aliveConfig.serviceName else ""
            if (pkg.isEmpty() || svcClass.isEmpty()) {
                return
            }
            try {
                // The intent is explicit, carrying only the package and class taken from the
                // config.
                val intent = Intent().apply {
                    component = ComponentName(pkg, svcClass)
                }
                ctx.startForegroundService(intent)
            } catch (e: Exception) {
                // Any failure, such as an unknown component or the platform refusing a background
                // start, is reported as a message via MainHandler, and the method returns
                // normally.
                MainHandler.showMessage(ctx, "$svcClass 唤醒异常: ${e.message}")
            }
        }

        @JvmStatic
        fun a(count: Int, elements: Array<Any?>) {
            // Only the first count entries are checked. The first null found throws with its
            // index; for example, [x, null] with count 2 gives "at index 1". If count is larger
            // than the array, indexing throws first.
            for (index in 0 until count) {
                if (elements[index] == null) {
                    throw NullPointerException("at index $index")
                }
            }
        }

        /** Joins the collected chunks into one array of [totalLen] bytes. */
        @JvmStatic
        fun b(chunks: ArrayDeque<ByteArray>, totalLen: Int): ByteArray {
            // An empty deque gives an empty array. C always queues at least one chunk, so from C
            // this branch is not taken.
            if (chunks.isEmpty()) {
                return ByteArray(0)
            }
            val first = chunks.remove()
            // If the first chunk holds exactly totalLen bytes, it is returned as is, with no copy.
            if (first.size == totalLen) {
                return first
            }
            var remaining = totalLen - first.size
            // copyOf pads or truncates the first chunk to totalLen. For an empty stream this is
            // copyOf(0), remaining is -128, and the loop is skipped.
            val result = first.copyOf(totalLen)
            // The chunks are copied in queue order, each at the next free offset. For example,
            // with chunks of 128 and 512 and totalLen 228, 100 bytes of the second chunk land at
            // offset 128.
            while (remaining > 0) {
                val chunk = chunks.remove()
                val bytesToCopy = Math.min(remaining, chunk.size)
                System.arraycopy(chunk, 0, result, totalLen - remaining, bytesToCopy)
                remaining -= bytesToCopy
            }
            return result
        }

        /**
         * Returns a copy of the specified [original], resized to [newSize].
         *
         * The copied content is truncated or padded with zeros to fit the [newSize].
         */
        @JvmStatic
        fun c(original: FloatArray, newSize: Int): FloatArray {
            if (newSize < 0) {
                throw IllegalArgumentException()
            }
            val length = original.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            // If newSize is smaller, the array is cut; if larger, the extra slots stay 0f. For
            // example, [1,2,3] resized to 2 gives [1,2], and resized to 5 gives [1,2,3,0,0].
            val copyLength = Math.min(newSize, length)
            val result = FloatArray(newSize)
            System.arraycopy(original, 0, result, 0, copyLength)
            return result
        }

        /** Splits path data into segments, one per command letter with its numbers. */
        @JvmStatic
        fun d(pathData: String): Array<PathDataNode> {
            val nodes = ArrayList<PathDataNode>()
            // start marks the current command letter, and end searches for the next one. Index 0
            // is taken as the first command.
            var start = 0
            var end = 1
            while (end < pathData.length) {
                // move to the next command letter; e/E are exponents, not commands
                while (end < pathData.length) {
                    val ch = pathData[end]
                    // (ch-'Z')*(ch-'A') <= 0 holds only for ch in 'A'..'Z'; the same test covers
                    // lowercase. So the search stops at any ASCII letter except an exponent
                    // marker.
                    if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e' && ch != 'E') {
                        break
                    }
                    end++
                }
                // Each segment is a command letter plus its numbers, for example "L10,20".
                // Trimming drops surrounding spaces and control characters.
                val segment = pathData.substring(start, end).trim { it <= ' ' }
                if (segment.isNotEmpty()) {
                    val values: FloatArray
                    if (segment[0] != 'z' && segment[0] != 'Z') {
                        try {
                            // A segment can never hold more numbers than characters, so its length
                            // is a safe upper bound for this buffer. c later trims it to count.
                            val results = FloatArray(segment.length)
                            val length = segment.length
                            var count = 0
                            // Parsing starts at 1 to skip the command letter. The flags are reset
                            // for each number, so each number may have its own decimal point.
                            var startPosition = 1
                            while (startPosition < length) {
                                var prevWasExponent = false
                                var seenDot = false
                                var foundSeparator = false
                                var nextStartsHere = false
                                var currentIndex = startPosition
                                while (currentIndex < segment.length) {
                                    val ch = segment[currentIndex]
                                    if (ch != ' ') {
                                        if (ch != 'E' && ch != 'e') {
                                            when (ch) {
                                                ',' -> {
                                                    prevWasExponent = false
                                                    foundSeparator = true
                                                }
                                                '-' -> {
                                                    // a minus sign not right after an exponent starts a new number
                                                    if (currentIndex != startPosition && !prevWasExponent) {
                                                        foundSeparator = true
                                                        nextStartsHere = true
                                                    }
                                                    prevWasExponent = false
                                                }
                                                '.' -> {
                                                    // a second dot starts a new number
                                                    if (!seenDot) {
                                                        seenDot = true
                                                    } else {
                                                        foundSeparator = true
                                                        nextStartsHere = true
                                                    }
                                                    prevWasExponent = false
                                                }
                                                else -> prevWasExponent = false
                                            }
                                        } else {
                                            prevWasExponent = true
                                        }
                                    } else {
                                        prevWasExponent = false
                                        foundSeparator = true
                                    }
                                    if (foundSeparator) {
                                        break
                                    }
                                    currentIndex++
                                }
                                // Two separators in a row, such as ", ", produce an empty range,
                                // and that range is skipped instead of being parsed.
                                if (startPosition < currentIndex) {
                                    results[count] = segment.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }
                                // When the split happened at a '-' or '.', that character begins
                                // the next number, so the scan resumes on it instead of after it.
                                startPosition = if (nextStartsHere) currentIndex else currentIndex + 1
                            }
                            values = c(results, count)
                        } catch (e: NumberFormatException) {
                            // A malformed number is rethrown unchecked, with the offending segment
                            // in the message.
                            throw RuntimeException("error in parsing \"$segment\"", e)
                        }
                    } else {
                        // A close command takes no numbers, so whatever text follows it in the
                        // segment is ignored.
                        values = FloatArray(0)
                    }
                    nodes.add(node(segment[0], values))
                }
                // The next segment begins at the letter where the search stopped. end moves past
                // that letter so the search does not match it again.
                start = end
                end++
            }
            // This handles a command letter in the last position, such as the final Z of "M0 0Z":
            // the loop exits before handling it, so it is added here with no numbers. An empty
            // string fails the start < length test and yields an empty array.
            if (end - start == 1 && start < pathData.length) {
                nodes.add(node(pathData[start], FloatArray(0)))
            }
            return nodes.toTypedArray()
        }

        /** A node of [type] with [params], built by PathParser: PathDataNode's constructor is package-private. */
        private fun node(type: Char, params: FloatArray): PathDataNode =
            PathParser.createNodesFromPathData(params.joinToString(",", prefix = type.toString()))[0]

        @JvmStatic
        fun e(tag: String, format: String, args: Any?) {
            // The message is formatted only when DEBUG logging is enabled for the tag with the
            // "TRuntime." prefix.
            if (Log.isLoggable("TRuntime.$tag", Log.DEBUG)) {
                String.format(format, args)
            }
        }

        @JvmStatic
        fun f(source: Array<PathDataNode>): Array<PathDataNode> {
            // The result is a new array of the same length. Each entry is a copy made by PathParser, as
            // PathDataNode's copy constructor is package-private.
            return PathParser.deepCopyNodes(source)
        }

        @JvmStatic
        fun g() {
            // The counter never goes below zero: a is 0 before and after a call at zero.
            if (a > 0) {
                a--
            }
        }

        @JvmStatic
        fun h(edgeEffect: EdgeEffect): Float {
            // Before API 31, EdgeEffect exposes no stretch distance, so 0 is reported.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                edgeEffect.distance
            } else {
                0f
            }
        }

        @JvmStatic
        fun i() {
            val caller = Throwable().stackTrace[1]
        }

        @JvmStatic
        fun j() {
            val caller = Throwable().stackTrace[1]
        }

        // -1 maps to "UNKNOWN". An id that cannot be resolved maps to "?" plus the number; for
        // example, 5 gives "?5".
        @JvmStatic
        fun k(context: Context, id: Int): String {
            return try {
                if (id != -1) {
                    context.resources.getResourceEntryName(id)
                } else {
                    "UNKNOWN"
                }
            } catch (e: Exception) {
                "?$id"
            }
        }

        @JvmStatic
        fun l(view: View): String {
            return try {
                // A view with no id, or an id that has no entry name, makes the lookup throw, and
                // "UNKNOWN" is returned.
                view.context.resources.getResourceEntryName(view.id)
            } catch (e: Exception) {
                "UNKNOWN"
            }
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun Context.m(packageName: String): PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, the flags are passed as PackageInfoFlags; earlier versions use the int
            // overload. Both ask for no extra flags, and both throw NameNotFoundException for a
            // package that is not installed.
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, 0)
        }

        @JvmStatic
        fun Any.n(): String {
            // Anonymous classes have an empty simple name, so they give "".
            return this.javaClass.simpleName
        }

        /**
         * 获取布局配置名称
         */
        @JvmStatic
        fun o(layoutId: Int, layout: MotionLayout): String {
            if (layoutId == -1) {
                return "UNDEFINED"
            }
            // Unlike k, this has no catch: an id that is not -1 but cannot be resolved makes the
            // resource lookup throw to the caller.
            return layout.context.resources.getResourceEntryName(layoutId)
        }

        /**
         * 检查指定的 Service 类名是否已经在运行中
         *
         * @param context Service 对象
         * @param serviceName Service 的完整类名
         * @return true 表示 Service 正在运行，false 表示未运行
         */
        @JvmStatic
        fun r(context: Service, serviceName: String): Boolean {
            // If the service lookup fails or returns another type, the answer is false.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return false
            @Suppress("DEPRECATION")
            val serviceList = activityManager.getRunningServices(Int.MAX_VALUE)
            for (serviceInfo in serviceList) {
                // Only the class name is compared, not the package. Any listed service whose class
                // name matches exactly counts as running.
                if (serviceInfo.service.className == serviceName) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun s(info: EditorInfo, connection: InputConnection?, textView: TextView) {
            if (connection != null && info.hintText == null) {
                var parent = textView.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun t(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            // Before API 31 the pull is applied through EdgeEffect.onPull, and deltaDistance is returned
            // unchanged as the consumed amount.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31, the return value is the part of the pull the effect actually took,
                // as reported by onPullDistance.
                edgeEffect.onPullDistance(deltaDistance, displacement)
            } else {
                edgeEffect.onPull(deltaDistance, displacement)
                deltaDistance
            }
        }

        @JvmStatic
        fun u(jsonStr: String): HolidayPromoteConfig {
            return try {
                val json = JSONObject(jsonStr)
                // Missing or non-numeric keys fall back to 0 through optInt and optLong.
                val promoteType = json.optInt("promote_type", 0)
                val promoteStartTime = json.optLong("promote_start_time", 0L)
                val promoteEndTime = json.optLong("promote_end_time", 0L)
                val showCountryArray = json.optJSONArray("show_country")
                val showCountry = if (showCountryArray != null) {
                    val list = arrayListOf<String>()
                    for (i in 0 until showCountryArray.length()) {
                        // Country codes are upper-cased with Locale.US, so "us" becomes "US"
                        // whatever the device locale.
                        list.add(showCountryArray.getString(i).uppercase(Locale.US))
                    }
                    list
                } else {
                    arrayListOf<String>()
                }
                HolidayPromoteConfig(promoteType, promoteStartTime, promoteEndTime, showCountry)
            } catch (e: Exception) {
                // Input that is not valid JSON, or any other failure, gives the all-default
                // config: type 0, times 0 and no countries.
                HolidayPromoteConfig(0, 0L, 0L, arrayListOf<String>())
            }
        }

        /**
         * 播放多个动画，确保时长统一
         */
        @JvmStatic
        fun v(set: AnimatorSet, animators: ArrayList<Animator>) {
            // 获取动画集合中最长的动画
            var maxDuration: Long = 0
            for (i in animators.indices) {
                val animator = animators.get(i)

                // 计算实际动画总时长
                val animatorDuration: Long = animator.startDelay + animator.duration

                // 实时计算最大值
                maxDuration = Math.max(maxDuration, animatorDuration)
            }

            // 统一时长为最长动画的时长
            val dummyAnimator: Animator = ValueAnimator.ofInt(0, 0)
            dummyAnimator.setDuration(maxDuration)
            // 添加虚拟动画为第一个（无实际动画）
            animators.add(0, dummyAnimator)

            set.playTogether(animators)
        }

        /**
         * Open Auto Start Settings Page (打开自启动设置页)
         *
         * @return Boolean 是否成功
         */
        @JvmStatic
        fun y(context: AliveHelperTempActivity): Boolean {
            // A null brand matches no case and leads to false.
            val manufacturer = Build.BRAND?.lowercase()
            return try {
                // Each branch starts a brand-specific settings activity through B and returns true
                // once startActivity returns. Any exception that is not caught inside a branch
                // ends in the outer catch, which returns false.
                when (manufacturer) {
                    "huawei", "honor" -> {
                        // If the first activity fails to start, a second one in the same package
                        // is tried. If that also throws, the outer catch returns false.
                        try {
                            // 华为自启动管理
                            B(
                                context,
                                "com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                            )
                            true
                        } catch (_: Exception) {
                            B(
                                context,
                                "com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
                            )
                            true
                        }
                    }

                    "xiaomi" -> {
                        // 小米自启动管理
                        B(
                            context,
                            "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"
                        )
                        true
                    }

                    "oppo" -> {
                        // OPPO自启动管理
                        B(
                            context,
                            "com.coloros.oppoguardelf",
                            "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"
                        )
                        true
                    }

                    "vivo" -> {
                        // vivo自启动管理
                        B(
                            context,
                            "com.iqoo.secure",
                            "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
                        )
                        true
                    }

                    "samsung" -> {
                        try {
                            // 三星中国特供版
                            B(
                                context,
                                "com.samsung.android.sm_cn",
                                "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"
                            )
                            true
                        } catch (_: Exception) {
                            // 三星国际版
                            B(
                                context,
                                "com.samsung.android.sm",
                                "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"
                            )
                            true
                        }
                    }

                    "letv" -> {
                        // 乐视
                        val launchIntent = context.packageManager.getLaunchIntentForPackage("com.letv.android.permissionautoboot")
                            ?: return false

                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(launchIntent)
                        false
                    }

                    "meizu" -> {
                        // 魅族自启动管理
                        B(
                            context,
                            "com.meizu.safe",
                            "com.meizu.safe.permission.SmartBGActivity"
                        )
                        true
                    }

                    "360" -> {
                        // 360手机
                        B(
                            context,
                            "com.yulong.android.coolsafe",
                            "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"
                        )
                        true
                    }

                    "oneplus" -> {
                        // Unlike the other fallbacks, a failure here returns false directly, with
                        // no second activity tried.
                        try {
                            // OnePlus自启动管理
                            B(
                                context,
                                "com.oneplus.security",
                                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                            )
                            true
                        } catch (_: Exception) {
                            false
                        }
                    }

                    else -> {
                        // Any brand not listed returns false without starting anything.
                        false
                    }
                }
            } catch (e: Exception) {
                false
            }
        }
    }
}
