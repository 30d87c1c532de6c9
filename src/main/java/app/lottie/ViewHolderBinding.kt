/*
 * Wraps one value in `target` and acts on it through whichever interface method is called, with
 * `kind` or the chosen constructor fixing what that value is. It provides Glide loader and fetcher
 * factories, accessibility actions for a pager or a swipe-dismissed view, keyboard show and hide
 * helpers, insets handling for a collapsing toolbar, and a Crashlytics settings continuation that
 * sends reports. It also owns the Lottie network cache directory and file naming, which
 * `ResourceHolder.parseAnimation` uses to write a temp file, parse it, and rename it once the
 * parse succeeds.
 */
package app.lottie

import accessibility.ViewCommand

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager

import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase

import clock.WallClock

import com.android.billingclient.api.e_2
import com.android.billingclient.api.f_2
import com.bumptech.glide.load.data.j_2
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior

import coroutines.CompletableValue

import crashlytics.CrashController

import holder.ValueBox

import inject.InstanceHolder
import inject.InstanceProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import loader.AssetFetcherFactory
import loader.AssetResourceLoader
import loader.ContextHolder
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.LocalUriLoader
import loader.UriFetcherFactory

import modelcache.CachingLoader

import pager.ControllerRef
import pager.PagerAccessibility

import settings.Settings

import timer.UptimeClock

import transport.CreationContextSource

import viewcompat.ImeRunnable
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper

import widget.WidgetCallback

class ViewHolderBinding : LoaderFactory, AssetFetcherFactory, UriFetcherFactory, InstanceProvider, InsetsListener,
    ViewCommand, SuccessContinuation<Settings?, Void?>, WidgetCallback {
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 20 gets a counter, 23 a flag and 26 an empty map; every other kind gets
     * `ResourceHolder(2)`, whose target is a `LoaderCache` built with 500.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> this.target = AtomicInteger(0)
            23 -> this.target = AtomicBoolean(false)
            26 -> this.target = HashMap<Any?, Any?>()
            else -> this.target = ResourceHolder(2)
        }
    }

    constructor(target: ValueBox) {
        this.kind = 25
        this.target = target.value as zzco
    }

    constructor(workDatabase: WorkDatabase) {
        this.kind = 19
        this.target = workDatabase
    }

    constructor(map: Map<*, *>) {
        this.kind = 29
        this.target = map
    }

    override fun onViewAction(view: View): Boolean {
        when (kind) {
            10 -> {
                val vp2 = view as ViewPager2
                // Steps back one page, e.g. from item 3 to item 2. The move happens only while the
                // pager accepts user input, but the action is reported as handled either way.
                val pos = vp2.currentItem - 1
                val vp2Instance = (target as PagerAccessibility).pager as ViewPager2
                if (vp2Instance.isUserInputEnabled) {
                    vp2Instance.setCurrentItem(pos, true)
                }
                return true
            }

            else -> {
                // The view is moved only when `behavior.w(view)` returns true; otherwise the
                // action is reported as not handled.
                val behavior = target as SwipeDismissBehavior<*>
                if (behavior.w(view)) {
                    val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val swipeDir = behavior.n
                    // Slide towards the start edge for the matching direction, else towards the end
                    val dir = ((swipeDir == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl) ||
                            (swipeDir == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl))
                    val width = view.width
                    // Shifts the view a full width off its bounds and makes it transparent.
                    view.offsetLeftAndRight(if (dir) -width else width)
                    view.alpha = 0.0f
                    return true
                }
            }
        }
        return false
    }

    /**
     * Does nothing when no view is set.
     */
    fun hideKeyboard() {
        val that = target as View? ?: return
        val imm = that.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(that.windowToken, 0)
    }

    fun showKeyboard() {
        val that = target as View? ?: return
        var view: View?
        if (!that.isInEditMode && !that.onCheckIsTextEditor()) {
            view = that.rootView.findFocus()
        } else {
            that.requestFocus()
            view = that
        }
        if (view == null) {
            view = that.rootView.findViewById(android.R.id.content)
        }
        // The IME request is posted, and only when the chosen view already has window focus;
        // otherwise nothing is shown.
        if (view != null && view.hasWindowFocus()) {
            view.post(ImeRunnable(view, 0))
        }
    }

    fun completeDeferred(e: e_2, result: String?) {
        val target = target as CompletableValue
        target.complete(f_2(e, result))
    }

    override fun createUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 0)
    }

    /**
     * Any plain file occupying the cache directory's name is deleted before the directory is
     * created, so callers always get a directory path.
     */
    fun getNetworkCacheDir(): File {
        val targetFile = File((target as ContextHolder).context.cacheDir, "lottie_network_cache")
        if (targetFile.isFile) {
            targetFile.delete()
        }
        if (!targetFile.exists()) {
            targetFile.mkdirs()
        }
        return targetFile
    }

    @Throws(IOException::class)
    fun writeCacheFile(url: String, stream: InputStream, format: CacheFormat): File {
        val file = File(getNetworkCacheDir(), cacheFileName(url, format, true))
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            stream.close()
        }
        return file
    }

    override fun createModelLoader(loaderFactory: LoaderRegistry): Loader {
        // Kind 1 loads through assets, kind 2 maps resources onto the registry's
        // Uri-to-AssetFileDescriptor loader, kind 3 builds a local-Uri loader, and any other kind
        // wraps a `ResourceHolder` target in a `CachingLoader`.
        when (kind) {
            1 -> {
                val am = target as AssetManager
                return AssetResourceLoader(0, am, this)
            }

            2 -> {
                val delegate = loaderFactory.build(Uri::class.java, AssetFileDescriptor::class.java)
                val resources = target as Resources
                return AssetResourceLoader(resources, delegate)
            }

            3 -> return LocalUriLoader(this)
            else -> {
                val holder = target as ResourceHolder
                return CachingLoader(holder)
            }
        }
    }

    override fun get(): Any {
        val context = (target as InstanceHolder).instance as Context
        val key = WallClock()
        val sourceSupplier = UptimeClock()
        return CreationContextSource(context, key, sourceSupplier)
    }

    override fun createAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return j_2(assetManager, path, 0)
    }

    override fun onApplyWindowInsets(host: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val toolbarLayout = target as CollapsingToolbarLayout
        // Insets are kept only while the layout fits system windows, and layout is requested only
        // when the kept value changes; the returned insets are always consumed.
        val newInsets = if (toolbarLayout.fitsSystemWindows) insets else null
        if (!Objects.equals(toolbarLayout.K, newInsets)) {
            toolbarLayout.K = newInsets
            toolbarLayout.requestLayout()
        }
        return insets.impl.consumed()
    }

    override fun then(input: Settings?): Task<Void?> {
        // Without settings nothing is sent; with settings the controller is prepared, pending
        // reports go out on its common worker and `reportsHandled` is completed.
        return if (input == null) {
            Tasks.forResult(null)
        } else {
            val ref = target as ControllerRef
            CrashController.prepare(ref.controller as CrashController)
            val controller = ref.controller as CrashController
            controller.reportManager.send(null, controller.workers.common)
            controller.reportsHandled.trySetResult(null)
            Tasks.forResult(null)
        }
    }

    companion object {
        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, colCount: Int, selectionMode: Int): ViewHolderBinding {
            val info = AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, colCount, false, selectionMode)
            return ViewHolderBinding(info, 15)
        }

        @JvmStatic
        fun cacheFileName(url: String, format: CacheFormat, isTemp: Boolean): String {
            // Removes every run of non-word characters, e.g. `host/anim 1` becomes `hostanim1`;
            // temp names put `.temp` before the format's extension, which matches the name
            // `writeCacheFile` creates.
            val sanitized = url.replace(Regex("\\W+"), "")
            val ext = if (isTemp) ".temp".plus(format.extension) else format.extension
            return "lottie_cache_$sanitized$ext"
        }
    }
}
