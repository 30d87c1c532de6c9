/*
 * Gathers many small, unrelated interface implementations in one open class, and each override
 * answers a single call: a priority-keyed scheduler configuration, a ByteBuffer used as a media
 * source, padding a view by its window insets, trimming long stack traces, or creating models by
 * reflection. The companion object adds static helpers for JSON lists, line paths, text sources
 * and expiring retry settings. No instance fields exist, so the overrides share no state and can
 * be called in any order. Model creation goes through one path: b calls e, and e calls a.
 */
package app.speedtest

import android.graphics.Path
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.X_2
import androidx.lifecycle.Z_2
import app.account.ForgotPasswordFragment
import app.clock.Clock
import app.components.ComponentFactory
import app.container.ComponentContainer
import app.convert.JsonConverter
import app.extras.ModelFactory
import app.extras.MutableExtras
import app.files.TextBuffer
import app.files.TimeUtils
import app.inject.Provider
import app.loader.ImageUrl
import app.loader.ListPicker
import app.loader.LoaderRegistry
import app.loader.TouchListener
import app.loader.WrappedLoader
import app.media.MediaInitializer
import app.media.ParamsBuilder
import app.network2.ResetCallback
import app.parsing.MapParser
import app.paths.PathUtils
import app.scheduling.ConfigValue
import app.scheduling.Flag
import app.scheduling.SchedulerConfig
import app.session.SessionSettings
import app.settings.FeatureFlags
import app.settings.Settings
import app.settings.SettingsTransform
import app.stacktrace.TrimmingStrategy
import app.transport.Priority
import app.transport.Transformer
import app.view.InsetsCompat
import app.view.ViewCompatHelper
import app.widget.InsetsListener
import app.widget.ResponseMapper
import com.google.android.gms.internal.play_billing.zzlk
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Collections
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject

open class AppComponents() : TouchListener, MediaInitializer, Provider, ComponentFactory, Clock, ResetCallback,
    InsetsListener, ForgotPasswordFragment, SettingsTransform, TrimmingStrategy, ModelFactory, Z_2, Transformer {

    /**
     * Both arguments are ignored, so the result is the same as from the no-argument constructor.
     */
    constructor(first: Any?, second: Any?) : this()

    companion object {
        @JvmField
        var cachedInstance: AppComponents? = null

        @JvmField
        var sharedInstance: AppComponents? = null

        @JvmStatic
        fun createRetryConfig(permissionId: MapParser): Settings {
            val context = SessionSettings(8)
            val json = FeatureFlags(true, false, false)
            // The expiry is set at call time to one hour past the current wall-clock time, so each
            // call yields a later deadline; permissionId is not read.
            val expiration = System.currentTimeMillis() + 3600000
            return Settings(expiration, context, json, 10.0, 1.2, 60)
        }

        // Writes the string as UTF-8 into a fresh buffer, then passes that buffer and the asset
        // flag to PathUtils.toPath.
        @JvmStatic
        fun createSourceFromString(str: String, isAsset: Boolean): TimeUtils {
            val slash = PathUtils.slash
            val buffer = TextBuffer()
            buffer.writeUtf8(str)
            return PathUtils.toPath(buffer, isAsset)
        }

        @JvmStatic
        fun createSourceFromFile(source: File): TimeUtils {
            val separator = TimeUtils.separator
            // This uses the file's path text, not its contents, and always passes false as the
            // asset flag.
            return createSourceFromString(source.toString(), false)
        }

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        @JvmStatic
        fun listToJsonString(list: List<*>): String {
            return JSONArray(list).toString()
        }

        @JvmStatic
        fun parseIntList(jsonString: String): ArrayList<Int> {
            // Malformed text, or an element that getInt cannot turn into an int, throws
            // JSONException; "[]" gives an empty list and "[3,4]" gives [3, 4] in order.
            val jsonArray = JSONArray(jsonString)
            val list = ArrayList<Int>()
            for (i in 0 until jsonArray.length()) {
                list.add(jsonArray.getInt(i))
            }
            return list
        }

        @JvmStatic
        fun parseStringList(jsonString: String): ArrayList<String> {
            // Works like parseIntList but reads each element with getString.
            val jsonArray = JSONArray(jsonString)
            val list = ArrayList<String>()
            for (i in 0 until jsonArray.length()) {
                list.add(jsonArray.getString(i))
            }
            return list
        }
    }

    /**
     * Builds one ConfigValue per Priority: DEFAULT and HIGHEST get an empty flag set, while
     * VERY_LOW gets an unmodifiable set holding only DEVICE_IDLE.
     */
    override fun get(): Any {
        val converter = JsonConverter()
        val hashMap = HashMap<Priority, ConfigValue>()
        val defaultPriority = Priority.DEFAULT
        val emptySet = Collections.emptySet<Flag>()
        if (emptySet == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[defaultPriority] = ConfigValue(30000L, 86400000L, emptySet)
        val highestPriority = Priority.HIGHEST
        val emptySet2 = Collections.emptySet<Flag>()
        if (emptySet2 == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[highestPriority] = ConfigValue(1000L, 86400000L, emptySet2)
        val veryLowPriority = Priority.VERY_LOW
        if (Collections.emptySet<Flag>() == null) {
            throw NullPointerException("Null flags")
        }
        val hashSet = HashSet<Flag>()
        Collections.addAll(hashSet, Flag.DEVICE_IDLE)
        val idleFlags = Collections.unmodifiableSet(hashSet)
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        hashMap[veryLowPriority] = ConfigValue(86400000L, 86400000L, idleFlags)
        // If Priority has more values than the three entries added above, this throws rather than
        // return a map that is missing some.
        if (hashMap.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return SchedulerConfig(converter, hashMap)
    }
    override fun createFetcher(factory: LoaderRegistry): ListPicker {
        return WrappedLoader(factory.build(ImageUrl::class.java, InputStream::class.java), 1)
    }
    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, byteBuffer: Any) {
        val buffer = byteBuffer as ByteBuffer
        extractor.setDataSource(ParamsBuilder(buffer))
    }
    override fun apply(request: Any): Any {
        return (request as zzlk).zzh()
    }
    override fun setRetrieverSource(retriever: MediaMetadataRetriever, byteBuffer: Any) {
        val buffer = byteBuffer as ByteBuffer
        retriever.setDataSource(ParamsBuilder(buffer))
    }
    // Adds the system insets to the initial padding, swapping left and right for RTL layouts
    override fun applyWindowInsets(view: View, windowInsetsController: InsetsCompat, viewPaddingState: ResponseMapper): InsetsCompat {
        // The insets are added to the padding held in viewPaddingState, which is updated in place.
        // Example: left inset 0, right inset 24, start and end padding 16. In LTR, start stays 16
        // and end becomes 40. In RTL (layoutDirection 1), start becomes 40 and end stays 16. Top
        // padding is reused unchanged.
        viewPaddingState.bottom = windowInsetsController.bottomInset() + viewPaddingState.bottom
        val viewCache = ViewCompatHelper.viewCache
        val layoutDirection = view.layoutDirection
        val isRtl = layoutDirection == 1
        val left = windowInsetsController.leftInset()
        val right = windowInsetsController.rightInset()
        viewPaddingState.start = if (isRtl) right + viewPaddingState.start else left + viewPaddingState.start
        val start = viewPaddingState.start
        viewPaddingState.end = if (isRtl) viewPaddingState.end + left else viewPaddingState.end + right
        view.setPaddingRelative(start, viewPaddingState.top, viewPaddingState.end, viewPaddingState.bottom)
        return windowInsetsController
    }

    /**
     * The JSON argument is ignored, so the expiry is always one hour after this call.
     */
    override fun retryConfigFor(permissionId: MapParser, duration: JSONObject): Settings {
        return createRetryConfig(permissionId)
    }
    override fun getComponentResult(component: ComponentContainer): Any {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(component)
    }

    /**
     * Only these three reflection exceptions are wrapped in RuntimeException. A constructor that
     * throws surfaces as InvocationTargetException, and a class that is not an X_2 surfaces as
     * ClassCastException.
     */
    override fun a(modelClass: Class<*>): X_2 {
        return try {
            modelClass.getDeclaredConstructor().newInstance() as X_2
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
    // Keeps the first and the last 512 frames of an over-long trace
    override fun trimStackTrace(ts: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // Example: a 1500-frame trace keeps indexes 0 to 511 and 988 to 1499, because the tail
        // copy starts at 1500 minus 512. A trace of 1024 frames or fewer comes back as the same
        // array, not a copy.
        val nl = ts.size
        if (nl <= 1024) {
            return ts
        }
        val ns = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(ts, 0, ns, 0, 512)
        System.arraycopy(ts, nl - 512, ns, 512, 512)
        return ns
    }

    /**
     * Empties the given list in place; anything that is not a List fails the cast.
     */
    override fun clearList(list: Any) {
        (list as MutableList<*>).clear()
    }
    override fun e(modelClass: Class<*>, extras: MutableExtras): X_2 {
        return a(modelClass)
    }

    fun getDefaultScale(minZoom: Float, maxZoom: Float): Float {
        return 1.0f
    }
    /**
     * The extras are never read: b turns the Kotlin class into its Java class, and e passes it on
     * to a.
     */
    override fun b(modelClass: KClass<*>, extras: MutableExtras): X_2 {
        val javaClass = modelClass.java
        return e(javaClass, extras)
    }
    /**
     * Returns milliseconds since boot, including deep sleep; unlike the wall-clock time used by
     * createRetryConfig, this value does not jump when the system clock is changed.
     */
    override fun getElapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }
}
