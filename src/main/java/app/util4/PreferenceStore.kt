/*
 * Collects unrelated top-level helpers: coroutine-to-future bridging, fragment visibility mapping,
 * color and theme-color math, RecyclerView scroll measures, screen density rescaling,
 * navigation-bar queries, config-store lookups, launcher app listing and Lottie keyframe parsing.
 * The three scroll functions share one empty-input guard and measure either in items or in pixels
 * estimated from the laid-out views, so offset and range agree in units when given the same flag.
 * applyDesignDensity reads the mutable designWidth, which must be set above zero first or the call
 * does nothing. The PreferenceStore companion only forwards to these functions, and the four
 * Lottie builders all reach one reflectively loaded parser through parseKeyframes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.util4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.ResourceManagerInternal
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.SpecialEffectsController
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import appinfo.AppItem
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.syretor.android.framework.SyretorApplication
import com.google.android.material.resources.MaterialAttributes
import com.google.common.base.Strings
import com.google.common.util.concurrent.ListenableFuture
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableColorValue
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.parser.ColorParser
import com.airbnb.lottie.parser.FloatParser
import com.airbnb.lottie.parser.IntegerParser
import com.airbnb.lottie.parser.PointFParser
import com.airbnb.lottie.parser.moshi.JsonReader
import com.airbnb.lottie.utils.Utils
import com.airbnb.lottie.value.Keyframe
import java.util.concurrent.Future
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import store.ConfigStore

/**
 * Number of design units that applyDesignDensity spreads across the screen width in portrait, or
 * the height otherwise; the default 0 leaves density untouched until a caller sets a positive
 * value.
 */
var designWidth: Int = 0

/**
 * Base glide module class that handles [registerComponents] and [applyOptions]
 */
abstract class PreferenceStore {
    /** The statics that callers reach under this name: the app's default store and the navigation-bar helpers. */
    companion object {
        /**
         * The fully qualified name is required because inside this class the simple name
         * PreferenceStore means app.util4.PreferenceStore, not the prefs one.
         */
        @JvmStatic fun getInstance(): prefs.PreferenceStore = prefs.PreferenceStore.getInstance()
        /**
         * Qualified with the package because an unqualified call here would resolve to this same
         * companion member and recurse forever.
         */
        @JvmStatic fun hasNavigationBarBackground(act: Activity): Boolean = app.util4.hasNavigationBarBackground(act)
        /**
         * The receiver-style call can only match the top-level Activity extension, since this
         * member takes the activity as an argument, so it does not recurse.
         */
        @JvmStatic fun getNavigationBarHeight(act: Activity): Int = act.getNavigationBarHeight()
        /**
         * Returns null when the resource manager cannot produce a drawable for resId.
         */
        @JvmStatic fun getIconDrawable(context: Context, @DrawableRes resId: Int): Drawable? = context.getIconDrawable(resId)
    }

    /**
     * No-op hook for registering custom components with [Glide].
     */
    open fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) { /* no-op */
    }

    /**
     * No-op hook for setting custom options on the [GlideBuilder].
     */
    open fun applyOptions(
        context: Context,
        builder: GlideBuilder
    ) { /* no-op */
    }
}

/**
 * invokeImmediately runs the handler at once if the Deferred has already finished, and
 * onCancelling = false delays it until final completion, so getCompleted below does not throw; the
 * returned string only labels the future in its toString.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T : Any> Deferred<T>.asListenableFuture(): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture<T> { completer ->
        /**
         * Attach a completion handler that will copy the result or exception to the
         * completer
         */
        this@asListenableFuture.invokeOnCompletion(onCancelling = false, invokeImmediately = true) {
            try {
                // The original Deferred has completed: propagate its result, its failure
                // or its cancellation to the future.
                val exception = this@asListenableFuture.getCompletionExceptionOrNull()
                // A null completion exception means normal completion, so the stored value is
                // handed to the future.
                if (exception == null) {
                    completer.set(this@asListenableFuture.getCompleted())
                } else if (exception is CancellationException) {
                    // Cancellation becomes a cancelled future, so callers see isCancelled() rather
                    // than an ExecutionException.
                    completer.setCancelled()
                } else {
                    // Any other failure surfaces as the cause of the ExecutionException thrown by
                    // the future's get().
                    completer.setException(exception)
                }
            } catch (throwable: Throwable) {
                // Treat any other error as an exception (generally unreachable)
                completer.setException(throwable)
            }
        }
        "Deferred.asListenableFuture"
    }

/**
 * Maps the view's alpha and visibility to an operation state. A visible view with
 * alpha == 0 counts as invisible.
 */
fun View.getFragmentVisibility(): SpecialEffectsController.Operation.State {
    // The alpha check runs first, so a VISIBLE view with alpha 0 reports INVISIBLE; with alpha 0
    // and GONE it still reports GONE.
    return when {
        alpha == 0f && visibility == View.VISIBLE -> SpecialEffectsController.Operation.State.INVISIBLE
        else -> when (visibility) {
            View.VISIBLE -> SpecialEffectsController.Operation.State.VISIBLE
            View.INVISIBLE -> SpecialEffectsController.Operation.State.INVISIBLE
            View.GONE -> SpecialEffectsController.Operation.State.GONE
            else -> throw IllegalArgumentException("Unknown visibility $visibility")
        }

    }
}

/**
 * Returns nothing, so callers get no smart cast and still see their value as nullable afterwards.
 */
fun requireNonNull(obj: Any?, message: String) {
    if (obj == null) {
        throw NullPointerException(message)
    }
}

/**
 * scaleFactor is read out of 255 and must keep the result within 0..255 or setAlphaComponent
 * throws; for alpha 200 and factor 128, 128 * 200 / 255 truncates to 100.
 */
fun scaleColorAlpha(color: Int, scaleFactor: Int): Int {
    return ColorUtils.setAlphaComponent(color, scaleFactor * Color.alpha(color) / 255);
}

/**
 * Returns the scroll extent between firstView and secondView: the number of items in
 * that range, or its laid-out size in pixels when completelyVisibleParam is set
 */
fun getItemCountBetween(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    firstView: View?,
    secondView: View?,
    layoutManager: RecyclerView.LayoutManager,
    completelyVisibleParam: Boolean
): Int {
    // Shared guard: an empty adapter, an empty state or a missing view gives 0.
    if (layoutManager.itemCount == 0
        || state.itemCount == 0
        || firstView == null
        || secondView == null
    ) {
        return 0
    }
    return if (!completelyVisibleParam) {
        // Order-independent: positions 3 and 7 give 5 items.
        Math.abs(layoutManager.getPosition(firstView) - layoutManager.getPosition(secondView)) + 1
    } else {
        val viewSpanInPixels = orientationHelper.getDecoratedEnd(secondView) - orientationHelper
            .getDecoratedStart(firstView)
        // Clamped to the visible area inside padding; a span from 0 to 1200 px with totalSpace
        // 1000 gives 1000.
        Math.min(orientationHelper.totalSpace, viewSpanInPixels)
    }
}

/**
 * Returns the scroll offset of the range between firstView and secondView, in items or,
 * when completelyVisibleParam is set, estimated in pixels
 */
fun getItemOffsetBetween(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    firstView: View?,
    secondView: View?,
    layoutManager: RecyclerView.LayoutManager,
    completelyVisibleParam: Boolean,
    reverseLayout: Boolean
): Int {
    if (layoutManager.itemCount == 0
        || state.itemCount == 0
        || firstView == null
        || secondView == null
    ) {
        return 0
    }
    // Taking min and max makes the result independent of which view is passed first.
    val minPosition =
        Math.min(layoutManager.getPosition(firstView), layoutManager.getPosition(secondView))
    val maxPosition =
        Math.max(layoutManager.getPosition(firstView), layoutManager.getPosition(secondView))
    // In a reversed layout the items scrolled past are those after the last laid-out one; with 50
    // items and maxPosition 19 that is 30.
    val itemsBefore = if (reverseLayout) {
        Math.max(0, state.itemCount - maxPosition - 1)
    } else {
        Math.max(0, minPosition)
    }
    if (!completelyVisibleParam) {
        return itemsBefore
    }
    // Pixel mode converts the item count to pixels using the average size of the laid-out rows.
    val laidOutArea = Math.abs(
        orientationHelper.getDecoratedEnd(secondView)
                - orientationHelper.getDecoratedStart(firstView)
    )
    val laidOutRange = Math.abs(
        layoutManager.getPosition(firstView) - layoutManager.getPosition(secondView)
    ) + 1
    // estimate avg size
        val avgSizePerRow: Float = laidOutArea / laidOutRange.toFloat();
    // Adds how far the first view starts above the start padding; 500 px over 5 rows is 100 per
    // row, so 10 items before and a decorated start of -40 give 1000 + 40 = 1040.
    return Math.round(itemsBefore * avgSizePerRow + (orientationHelper.startAfterPadding - orientationHelper.getDecoratedStart(firstView)));
}

/**
 * Returns calculated scroll range of the view between firstView and secondView
 * only with range param's reference
 */
fun getScrollRangeBetween(
    state: RecyclerView.State,
    orientationHelper: OrientationHelper,
    firstView: View?,
    secondView: View?,
    layoutManager: RecyclerView.LayoutManager,
    completelyVisibleParam: Boolean
): Int {
    if (layoutManager.itemCount == 0
        || state.itemCount == 0
        || firstView == null
        || secondView == null
    ) {
        return 0
    }
    // Without pixel mode the range is the whole item count, matching the item units of the other
    // two functions.
    if (!completelyVisibleParam) {
        return state.itemCount
    }
    val laidOutArea = orientationHelper.getDecoratedEnd(secondView) -
            orientationHelper.getDecoratedStart(firstView)
    val laidOutRange = Math.abs(
        layoutManager.getPosition(firstView) - layoutManager.getPosition(secondView)
    ) + 1;
    // 500 px over 5 rows gives 100 per row, so 50 items give a range of 5000, truncated by toInt.
    val avgPositionPerRow = laidOutArea / laidOutRange.toFloat();
    return (state.itemCount * avgPositionPerRow).toInt();
}

/**
 * Rescales the density so that [designWidth] units span the screen width in portrait
 * and its height otherwise, for these resources and for the application's.
 */
fun applyDesignDensity(owner: Any, res: Resources) {
    // A non-positive designWidth leaves every metric untouched.
    if (designWidth <= 0) return
    val metrics = res.displayMetrics
    // The application's metrics are rewritten too, so resources reached through the application
    // context use the same density.
    val tempMetrics = (SyretorApplication.instance as SyretorApplication).resources.displayMetrics
    val systemMetrics = Resources.getSystem().displayMetrics
    if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        // A portrait screen 1080 px wide with designWidth 360 gets density 3.0.
        metrics.density = metrics.widthPixels.toFloat() / designWidth
    } else {
        metrics.density = metrics.heightPixels.toFloat() / designWidth
    }
    // The system ratio scaledDensity / density is the user's font scale, so text keeps it; font
    // scale 1.15 at density 3.0 gives 3.45.
    metrics.scaledDensity = metrics.run {
        density * (systemMetrics.scaledDensity / systemMetrics.density)
    }
    // 160 dpi corresponds to density 1.0, so density 3.0 becomes 480.
    metrics.densityDpi = (160 * metrics.density).toInt()
    tempMetrics.density = metrics.density
    tempMetrics.scaledDensity = metrics.scaledDensity
    tempMetrics.densityDpi = metrics.densityDpi
}

/**
 * Returns defaultValue when the theme lacks attr; a non-zero resourceId means the attribute points
 * at a color resource, otherwise data holds the color itself.
 */
fun getThemeColor(context: Context, attr: Int, defaultValue: Int): Int {
    var color: Int? = null
    MaterialAttributes.resolve(context, attr)?.let {
        color = if (it.resourceId != 0) {
            ContextCompat.getColor(context, it.resourceId)
        } else {
            it.data
        }
    }
    return color ?: defaultValue
}

/**
 * Throws when the theme lacks attr, naming this view's class in the message; otherwise resolves
 * the color the same way as getThemeColor.
 */
fun View.getViewThemeColor(attr: Int): Int {
    val attrValue =
        MaterialAttributes.resolveTypedValueOrThrow(context, attr, javaClass.canonicalName)
    return if (attrValue.resourceId != 0) {
        ContextCompat.getColor(context, attrValue.resourceId)
    } else {
        attrValue.data
    }
}

/**
 * Refuses to wait on an unfinished future; once it is done, get() is retried after interruptions
 * and the interrupt flag is restored in finally, while execution and cancellation exceptions pass
 * through.
 */
fun <V> Future<V>.getUninterruptibly(): V {
    if (!isDone) {
        throw IllegalStateException(Strings.lenientFormat("Future was expected to be done: %s", this))
    }
    var interrupted = false
    try {
        while (true) {
            try {
                return get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

/**
 * Loads through AppCompat's shared ResourceManagerInternal rather than Context.getDrawable.
 */
fun Context.getIconDrawable(@DrawableRes resId: Int): Drawable? {
    return ResourceManagerInternal.get().getDrawable(this, resId)
}

fun getConfigStore(): ConfigStore {
    return ConfigStore.lazyInstance.value as ConfigStore
}

/**
 * Value of the first entry whose status is 1; "0" when that entry has type 6,
 * "3" when there are no entries.
 */
fun getActiveConfigValue(): String {
    // Example: for entries with statuses 0 and then 1, the second entry's value is returned.
    val entries = ConfigStore.entries
    if (entries.isEmpty()) return "3"
    val entry = entries.firstOrNull { it.info.status == 1 }
    // When no entry has status 1, entry is null and the null type is never 6, so the lookup falls
    // through.
    if (entry?.info?.type == 6) return "0"
    // With no matching entry this returns the text "null".
    return entry?.info?.value.toString()
}

/**
 * Reads the platform dimension, so it reports the configured bar size even when no bar is drawn;
 * it is 0 when the platform lacks the resource.
 */
fun Activity.getNavigationBarHeight(): Int {
    val resources = this.resources
    val resourceId =
        resources.getIdentifier("navigation_bar_height", "dimen", "android")
    //获取NavigationBar的高度
    var height = 0
    if (resourceId > 0) {
        height = resources.getDimensionPixelSize(resourceId)
    }
    return height
}

/**
 * Each launcher activity yields one item, so an app with two launcher activities appears twice;
 * any exception, for example from getApplicationInfo, ends the scan and returns the items gathered
 * so far.
 */
fun getLaunchableApps(context: Context): ArrayList<AppItem> {
    val info = ArrayList<AppItem>()
    try {
        // 查询所有主入口Activity
        val intent = Intent(Intent.ACTION_MAIN, null)
        // 只保留带启动器类别的项
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        val packageManager = context.packageManager
        // 获取所有可启动的应用
        val list = packageManager.queryIntentActivities(intent, 0)
        for (app in list) {
            // Skips the single package named in this check.
            if ("com.example.app" == app.activityInfo.packageName) {
                continue
            }
            val packageName = app.activityInfo.packageName
            val appName =
                packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.GET_META_DATA
                    )
                ).toString()
            // The icon comes from the matched activity, which can differ from the application's
            // icon.
            val icon = app.loadIcon(packageManager)
            val item = AppItem()
            item.appName = appName
            item.packageName = packageName
            item.icon = icon
            item.isSelected = false
            info.add(item)
        }
    } catch (throwable: Exception) {
    }
    return info
}

/**
 * Value of the first entry with type 1, or "3" when there are no entries.
 */
fun getPrimaryConfigValue(): String {
    // As with getActiveConfigValue, the text "null" comes back when no entry has type 1.
    val entries = ConfigStore.entries
    if (entries.isEmpty()) return "3"
    val entry = entries.firstOrNull { it.info.type == 1 }
    return entry?.info?.value.toString()
}

/**
 * Only the exact transparent value 0 is special-cased; white, at luminance 1.0, is light, while
 * mid-grey 0x808080, near 0.22, is not.
 */
fun isLightColor(color: Int): Boolean {
    if (color == Color.TRANSPARENT) {
        return false
    } else {
        // Light when the relative luminance is above one half
        return ColorUtils.calculateLuminance(color) > 0.5
    }
}

/**
 * Scans only the decor view's direct children and skips View.NO_ID (-1), whose entry name cannot
 * be looked up.
 */
fun hasNavigationBarBackground(act: Activity): Boolean {
    val rootView: ViewGroup = act.window.decorView as ViewGroup
    for (index in 0 until rootView.childCount) {
        if (rootView.getChildAt(index).id != -1) {
            val idName = act.resources.getResourceEntryName(rootView.getChildAt(index).id)
            if ("navigationBarBackground" == idName) {
                return true
            }
        }
    }
    return false
}

/**
 * With overlay alpha 255 and alpha 0.5 the overlay alpha becomes 128, which is then blended over
 * the background.
 */
fun applyAlpha(background: Int, alpha: Float, overlayColor: Int): Int {
    // Scale the overlay's own alpha by the desired alpha, then blend it over the background.
    val adjustedAlpha = Math.round(Color.alpha(overlayColor) * alpha)
    val overlay: Int = ColorUtils.setAlphaComponent(overlayColor, adjustedAlpha)
    return ColorUtils
        .compositeColors(overlay, background)
}

/** Lottie's package-private KeyframesParser.parse, which the JVM lets only its own package call directly. */
private val keyframesParse by lazy {
    // Looked up once on first use; isAccessible must be set because the method is not public.
    Class.forName("com.airbnb.lottie.parser.KeyframesParser").declaredMethods.first { it.name == "parse" }
        .apply { isAccessible = true }
}

/**
 * The null receiver fits a static method, and the arguments must keep parse's order: reader,
 * composition, scale, value parser, multi-dimensional flag.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> parseKeyframes(data: JsonReader, options: LottieComposition, scale: Float, parser: Any, multiDimensional: Boolean) =
    keyframesParse.invoke(null, data, options, scale, parser, multiDimensional) as List<Keyframe<T>>

/**
 * Color keyframes are never scaled.
 */
fun createBitmapDecoder(data: JsonReader, options: LottieComposition): AnimatableColorValue {
    return AnimatableColorValue(parseKeyframes(data, options, 1f, ColorParser.INSTANCE, false))
}

/**
 * Scaling by dpScale is applied only when shouldScale is set, for values given in pixels.
 */
fun createScaledDecoder(
    data: JsonReader,
    options: LottieComposition,
    shouldScale: Boolean
): AnimatableFloatValue {
    var scale = 1f
    if (shouldScale) {
        scale = Utils.dpScale()
    }
    return AnimatableFloatValue(parseKeyframes(data, options, scale, FloatParser.INSTANCE, false))
}

/**
 * Integer keyframes are never scaled.
 */
fun createFitDecoder(data: JsonReader, options: LottieComposition): AnimatableIntegerValue {
    return AnimatableIntegerValue(parseKeyframes(data, options, 1f, IntegerParser.INSTANCE, false))
}

/**
 * Point keyframes are always scaled by dpScale and parsed as multi-dimensional.
 */
fun createCenterCropDecoder(data: JsonReader, options: LottieComposition): AnimatablePointValue {
    return AnimatablePointValue(
        parseKeyframes(
            data,
            options,
            Utils.dpScale(),
            PointFParser.INSTANCE,
            true
        )
    )
}

/**
 * Lookup order: an exact key equal to the value from c_2.l(), then the first key containing that
 * value, then the "en" entry, then the first key's entry; an empty map gives "".
 */
fun getLocalizedString(data: Map<String, String>): String {
    val current = com.bumptech.glide.c_2.l()
    if (data.isEmpty()) return ""
    val str = data["en"] ?: data[data.keys.firstOrNull()] ?: ""
    for (key in data.keys) {
        if (key == current) {
            return data[current].toString()
        }
    }
    // Keys are tried in the map's iteration order, so with several keys containing the value the
    // first one wins.
    data.keys.find { it.contains(current) }?.let {
        return data[it].toString()
    }
    return str
}
