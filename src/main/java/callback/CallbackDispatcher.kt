/*
 * Lets one class serve as many unrelated library and app callbacks: Glide loaders and encoders,
 * window-inset listeners, OkHttp callbacks, WorkManager constraint checks and update dialogs. Each
 * constructor stores the object to act on in target and fixes type. Each callback then casts
 * target to the class it needs, so an instance works only through the interface that matches how
 * it was built; any other call throws ClassCastException. Besides the type-only constructor, only
 * onApplyWindowInsets, build(registry) and toString read type. target is a mutable field shared by
 * every method, and instance holds one volatile dispatcher that all threads can read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package callback

import androidx.core.view.accessibility.AccessibilityViewCommand
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import app.logger.LogSink
import app.logger.XLogger
import app.request.BaseRequest
import app.download2.BaseCallConverter
import app.utils.StringUtils
import app.vpn.MainUiCallback
import alravio.free.vpn.proxy.widget.SegmentTabLayout
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.StreamLocalUriFetcher
import com.syretor.android.framework.SyretorApplication
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.analytics.connector.AnalyticsConnector
import androidx.work.impl.constraints.controllers.BatteryChargingController
import androidx.work.impl.constraints.controllers.BatteryNotLowController
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.controllers.NetworkConnectedController
import androidx.work.impl.constraints.controllers.NetworkMeteredController
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController
import androidx.work.impl.constraints.controllers.StorageNotLowController
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import app.dialog.TipsDialog
import app.dialog.UpdateRetryCallback
import app.dialog.UpdateDialog
import androidx.core.graphics.Insets
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.databinding.FragmentServerListBinding
import alravio.free.vpn.proxy.main.presenter.ServerListPresenter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashSet
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.UriLoader
import androidx.work.Logger
import androidx.appcompat.view.menu.MenuBuilder
import com.bumptech.glide.load.model.GlideUrl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import androidx.core.os.HandlerCompat
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import prefs.PreferenceStore
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory
import com.google.firebase.inject.Provider
import account2.ServerListFragment
import com.google.firebase.crashlytics.internal.settings.Settings
import androidx.work.impl.model.WorkSpec
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.work.impl.constraints.trackers.Trackers

/**
 * Shared callback implementation; [type] selects the behaviour and [target] is the object it works on.
 */
class CallbackDispatcher(
    @JvmField var target: Any?,
    @JvmField val type: Int
) :
    ModelLoaderFactory<Any, InputStream>, Encoder<InputStream>, UriLoader.LocalUriFetcherFactory<InputStream>,
    OnApplyWindowInsetsListener, Provider<Any>, AnalyticsEventReceiver,
    AccessibilityViewCommand, SuccessContinuation<Any?, Void?>, SegmentTabLayout.OnTabSelectListener,
    CorruptionHandler<Any?>, Callback, MenuBuilder.Callback {

    /**
     * Leaves target null whatever flag is passed, so target has to be assigned before any callback
     * that casts it.
     */
    constructor(type: Int, flag: Boolean) : this(null, type)

    /**
     * Picks a default target from type: 1 gets a ModelCache built with 7, which build(registry)
     * hands to the HTTP URL loader; 7 gets an empty list; 13 gets a main-thread Handler; every
     * other type gets an empty HashSet.
     */
    constructor(type: Int) : this(null, type) {
        this.target = when (type) {
            1 -> ModelCache<Any, Any>(7)
            7 -> ArrayList<Any?>()
            13 -> createMainHandler()
            else -> HashSet<Any?>()
        }
    }

    /**
     * Type 15 makes target the seven WorkManager constraint controllers that hasNoConstraints
     * checks; the four network controllers share one network state tracker.
     */
    constructor(trackers: Trackers) : this(null, 15) {
        val networkTracker = trackers.networkStateTracker
        this.target = listOf<ConstraintController<*>>(
            BatteryChargingController(trackers.batteryChargingTracker), BatteryNotLowController(trackers.batteryNotLowTracker),
            StorageNotLowController(trackers.storageNotLowTracker), NetworkUnmeteredController(networkTracker),
            NetworkNotRoamingController(networkTracker), NetworkMeteredController(networkTracker),
            NetworkConnectedController(networkTracker)
        )
    }

    /**
     * Each of these constructors binds the given object as target with a fixed type; for example,
     * a ContentInfo gives type 12, which toString uses to print the ContentInfoCompat form.
     */
    constructor(application: SyretorApplication) : this(application, 17)
    constructor(task: CrashlyticsController, name: String) : this(task, 11)
    constructor(produceNewData: Function1<*, *>) : this(produceNewData, 19)
    constructor(info: ContentInfo) : this(info, 12)

    /**
     * Builds a main-looper Handler whose messages are asynchronous, so sync barriers don't hold
     * them back; the type 13 constructor stores it as target.
     */
    private fun createMainHandler(): Handler {
        val mainLooper = Looper.getMainLooper()
        return if (Build.VERSION.SDK_INT >= 28) {
            HandlerCompat.createAsync(mainLooper)
        } else {
            // Below API 28 the async Handler is created through its hidden constructor.
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // The trailing true is the async flag, and the null callback leaves messages to
                // the Handler's own handling.
                constructor.newInstance(mainLooper, null, true)
            } catch (e: IllegalAccessException) {
                // If reflection can't reach or build the hidden constructor, falls back to an
                // ordinary synchronous main-thread Handler.
                Handler(mainLooper)
            } catch (e: InstantiationException) {
                Handler(mainLooper)
            } catch (e: NoSuchMethodException) {
                Handler(mainLooper)
            } catch (e: InvocationTargetException) {
                // Unwraps exceptions thrown inside the constructor: runtime exceptions and errors
                // are rethrown as they are, and any other cause is wrapped in a RuntimeException.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause!!
                }
                if (cause is Error) {
                    throw cause!!
                }
                throw RuntimeException(cause)
            }
        }
    }

    /**
     * These ContentInfo accessors (clip, source, flags, wrapped) work only on dispatchers built
     * from a ContentInfo.
     */
    fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Pages forward. It reads the current item from the view passed in and adds one, so page 2
     * moves to 3. It moves the target ViewPager2 there with a smooth scroll only when user input
     * is enabled, yet reports true either way.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val currentItem = (view as ViewPager2).currentItem + 1
        val viewPager2 = target as ViewPager2
        if (viewPager2.isUserInputEnabled) {
            viewPager2.setCurrentItem(currentItem, true)
        }
        return true
    }

    /**
     * The size and padding getters read the target ExtendedFloatingActionButton after it has been
     * measured.
     */
    fun getHeight(): Int {
        return (target as ExtendedFloatingActionButton).measuredHeight
    }

    fun getPaddingEnd(): Int {
        return (target as ExtendedFloatingActionButton).extendedPaddingEnd
    }

    /**
     * Glide local-URI factory that wraps the target ContentResolver in a stream fetcher;
     * build(registry) passes this object to UriLoader for every type except 1.
     */
    override fun build(uri: Uri): DataFetcher<InputStream> {
        val contentResolver = target as ContentResolver
        return StreamLocalUriFetcher(contentResolver, uri)
    }

    /**
     * Copies the stream into file through a 65536-byte buffer borrowed from the target ArrayPool.
     * The buffer goes back to the pool in finally, even on failure.
     */
    override fun encode(
        data: InputStream,
        file: File,
        options: Options
    ): Boolean {
        val inputStream = data as InputStream
        val byteArray =
            (target as ArrayPool).get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)
            var until: Int
            // read returns how many bytes it filled, or -1 at end of stream. Only those bytes are
            // written, because a short read leaves old bytes after them; a 100-byte tail writes
            // 100 bytes, not 65536.
            while (inputStream.read(byteArray)
                    .also { until = (it) } != -1
            ) {
                fileOutputStream.write(byteArray, 0, until)
            }
            // Closing inside the try means a failed close lands in the catch and leaves success
            // false; a second close on an already closed stream does nothing.
            fileOutputStream.close()
            success = true
        } catch (e: java.io.IOException) {
            Log.isLoggable("StreamEncoder", 3)
        } finally {
            // Closes again when an exception skipped the close above; errors here are swallowed so
            // the buffer still goes back to the pool.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close()
                } catch (e: java.io.IOException) {
                }
            }
            (target as ArrayPool).put(byteArray)
        }
        return success
    }

    /**
     * Builds the datatransport SchemaManager from the Context that the target InstanceFactory
     * supplies, with the events database name and the current schema version.
     */
    override fun get(): Any {
        return SchemaManager_Factory.newInstance(
            (target as InstanceFactory<*>).get() as Context,
            "com.google.android.datatransport.events",
            EventStoreModule_SchemaVersionFactory.schemaVersion()
        )
    }

    fun getSource(): Int {
        return (target as ContentInfo).source
    }

    /**
     * DataStore corruption hook: passes the exception to the function given to the Function1
     * constructor (type 19) and returns that function's result as the replacement data.
     */
    override suspend fun handleCorruption(exception: CorruptionException): Any? {
        return (target as Function1<Any?, Any?>).invoke(exception)
    }

    fun getPaddingStart(): Int {
        return (target as ExtendedFloatingActionButton).extendedPaddingStart
    }

    fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    fun onEvent(value: Int) {
        value.toString()
    }

    override fun onTabReselect(position: Int) = onEvent(position)

    /**
     * Type 4 handles a CoordinatorLayout, 9 an AppBarLayout, and anything else a
     * ScrimInsetsFrameLayout; only that last branch consumes the system window insets, while the
     * others return them unchanged.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        return when (type) {
            4 -> {
                val coordinatorLayout = target as CoordinatorLayout
                // When the same insets arrive again, nothing is stored and no relayout is
                // requested.
                if (coordinatorLayout.lastWindowInsets != insets) {
                    coordinatorLayout.setWindowInsets(insets)
                    val z = (insets.systemWindowInsetTop > 0)
                    // The layout draws only when there is a top inset or a background; a top inset
                    // of 0 with no background gives willNotDraw true.
                    coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.background == null)
                    val impl: WindowInsetsCompat = insets
                    if (!impl.isConsumed()) {
                        val childCount: Int = coordinatorLayout.childCount
                        var i = 0
                        while (i < childCount) {
                            val childAt: View = coordinatorLayout.getChildAt(i)
                            if ((childAt.fitsSystemWindows)
                                && (childAt.layoutParams as CoordinatorLayout.LayoutParams).behavior != null && impl.isConsumed()
                            ) {
                                break
                            }
                            i++
                        }
                    }
                    // Requested after the new insets are stored, so the next layout pass measures
                    // children against them.
                    coordinatorLayout.requestLayout()
                }
                insets
            }

            9 -> {
                val appBarLayout = target as AppBarLayout
                // The bar keeps the insets only if it fits system windows; otherwise it stores
                // null, and later calls compare null with null and skip the relayout.
                var g1: WindowInsetsCompat? = insets
                var fitsSystemWindows = false
                if ((appBarLayout.fitsSystemWindows)) {
                    fitsSystemWindows = true
                }
                if (!fitsSystemWindows) {
                    g1 = null
                }
                if (appBarLayout.lastInsets != g1) {
                    appBarLayout.lastInsets = g1
                    // Drawing is needed only when there is a status bar foreground to paint into a
                    // top inset greater than zero.
                    appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.topInset > 0))
                    appBarLayout.requestLayout()
                }
                insets
            }

            else -> {
                val scrimInsetsFrameLayout = target as ScrimInsetsFrameLayout
                // Reuses the layout's Rect, creating and storing one on the first call, then fills
                // it with the four system window insets.
                val rect: Rect =
                    scrimInsetsFrameLayout.insets ?: Rect().also {
                        scrimInsetsFrameLayout.insets = it
                    }
                rect.set(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
                scrimInsetsFrameLayout.onInsetsChanged(insets)
                val impl: WindowInsetsCompat = insets
                // Skips drawing when every inset is zero or when there is no foreground to paint
                // into them.
                scrimInsetsFrameLayout.setWillNotDraw(
                    impl.systemWindowInsets.equals(Insets.NONE) || scrimInsetsFrameLayout.insetForeground == null
                )
                scrimInsetsFrameLayout.postInvalidateOnAnimation()
                // Returns consumed insets, so this layout's children don't receive the system
                // window insets again.
                impl.consumeSystemWindowInsets()
            }
        }
    }

    /**
     * Only checks that target is a NavigationBarView, throwing otherwise, and reports the item as
     * not handled.
     */
    override fun onMenuItemSelected(
        menu: MenuBuilder,
        item: MenuItem
    ): Boolean {
        target as NavigationBarView
        return false
    }


    fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * Forwards Crashlytics analytics events to the target connector under fixed origin and
     * event-name strings.
     */
    override fun onAnalyticsEvent(bundle: Bundle) {
        (target as AnalyticsConnector).logEvent("clx", "_ae", bundle)
    }

    /**
     * Network failure: builds a result with no response and the IOException, then hands it to the
     * converter's deliverResult.
     */
    override fun onFailure(call: Call, e: IOException) {
        val baseRequest = target as BaseCallConverter

        baseRequest.deliverResult(BaseRequest.buildResult(baseRequest, null, e))
    }


    /**
     * A successful parse returns the call's tag, if any, to the shared pool, detaches the call and
     * invokes the configured response callback directly. A failed parse goes through
     * deliverResult, as onFailure does.
     */
    override fun onResponse(call: Call, response: Response) {
        val objectCall = (target as BaseCallConverter)
        val result = objectCall.parseResponse(response)
        if (result.isSuccess) {
            objectCall.tag?.run {
                BaseRequest.tagPool.offer(this)
            }
            objectCall.detachCall()
            objectCall.config.responseCallback?.invoke(result)
        } else {
            objectCall.deliverResult(result)
        }
    }

    /**
     * Expanded width is the measured width minus the collapsed padding on both sides plus the
     * extended start and end paddings; width 200, collapsed padding 16 and paddings 20 and 24 give
     * 200 - 32 + 44 = 212.
     */
    fun getWidth(): Int {
        val extendedFloatingActionButton = target as ExtendedFloatingActionButton
        return extendedFloatingActionButton.measuredWidth - extendedFloatingActionButton.collapsedPadding * 2 +
                extendedFloatingActionButton.extendedPaddingStart +
                extendedFloatingActionButton.extendedPaddingEnd
    }

    override fun onMenuModeChange(
        menu: MenuBuilder
    ) {
    }

    /**
     * Type 1 wraps the ModelCache from the type constructor in an HTTP URL loader. Any other type
     * returns a UriLoader that calls back into build(uri), so target must then be a
     * ContentResolver.
     */
    @Suppress("UNCHECKED_CAST")
    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, InputStream> {
        return when (type) {
            1 -> {
                HttpGlideUrlLoader(target as ModelCache<GlideUrl, GlideUrl>)
            }

            else -> {
                UriLoader(this)
            }
        } as ModelLoader<Any, InputStream>
    }

    override fun teardown() {
    }

    /**
     * -2 is WRAP_CONTENT, so both width and height wrap their content.
     */
    fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(-2, -2)
    }

    /**
     * Tab 0 groups servers with mode 1 and shows the placeholder. Tab 1 uses mode 2 and any other
     * position uses mode 3, and both hide it. Each case stores the mode in the shared listType and
     * in preferences, then refreshes the selected server.
     */
    override fun onTabSelect(position: Int) {
        val fragment = (target as ServerListFragment)

        fragment.adapter.show()
        val serverListPresenterO =
            fragment.presenter
        when (position) {
            0 -> {
                (serverListPresenterO as ServerListPresenter).groupServers(1)
                ServerListFragment.listType = 1
                val binding = fragment.binding

                (binding as FragmentServerListBinding).viewPlaceholder.visibility = View.VISIBLE

                // The value stored is the grouping mode, not the tab position, so tab 0 stores 1.
                PreferenceStore.getInstance().putInt(1, "switched_server_grouping")

            }


            1 -> {
                (serverListPresenterO as ServerListPresenter).groupServers(2)
                ServerListFragment.listType = 2
                val binding = fragment.binding

                (binding as FragmentServerListBinding).viewPlaceholder.visibility = View.GONE

                PreferenceStore.getInstance().putInt(2, "switched_server_grouping")

            }

            else -> {
                (serverListPresenterO as ServerListPresenter).groupServers(3)
                ServerListFragment.listType = 3
                val binding = fragment.binding

                (binding as FragmentServerListBinding).viewPlaceholder.visibility = View.GONE

                PreferenceStore.getInstance().putInt(3, "switched_server_grouping")

            }
        }
        fragment.updateSelectedServer()
    }

    /**
     * A null Settings resolves at once with null. Otherwise the task completes when pending-report
     * submission and sending the controller's reports on its background executor both finish.
     */
    override fun then(
        o: Any?
    ): Task<Void?> {
        return if (o as Settings? == null) {
            Tasks.forResult(null)
        } else {
            Tasks.whenAll(
                CrashlyticsController.submitPendingReports(target as CrashlyticsController),
                (target as CrashlyticsController).reportManager.sendReports(
                    null,
                    (target as CrashlyticsController).backgroundWorker.executor
                )
            )
        }
    }


    /**
     * Type 12 prints the wrapped ContentInfo inside ContentInfoCompat braces; every other type
     * uses the default form.
     */
    override fun toString(): String {
        return when (type) {
            12 -> {
                "ContentInfoCompat{" + (target as ContentInfo) + "}"
            }

            else -> super.toString()
        }
    }

    /**
     * Collects each controller that applies to workSpec and is currently constrained. The result
     * is true only when none are; a spec needing charging while unplugged gives a non-empty list
     * and false.
     */
    fun hasNoConstraints(workSpec: WorkSpec): Boolean {
        val src: Iterable<ConstraintController<*>> = target as List<ConstraintController<*>>
        val dest = ArrayList<ConstraintController<*>>()
        for (item in src) {
            val constraintController = item
            if (constraintController.hasConstraint(workSpec) &&
                constraintController.isConstrained(workSpec)
            ) dest.add(
                item
            )
        }
        val notMeetingConstraints = dest
        if (!notMeetingConstraints.isEmpty()) {
            Logger.get()
            notMeetingConstraints.joinToString { it.javaClass.simpleName }
        }
        return notMeetingConstraints.isEmpty()
    }

    /**
     * Encodes any with an encoder built from the target JsonDataEncoderBuilder. A null argument
     * throws NullPointerException, and after an IOException the method returns whatever was
     * written so far.
     */
    fun toJsonString(any: Any?): String {
        val ichString = StringWriter()
        try {
            val config = target as JsonDataEncoderBuilder
            val jsonWriter = config.build()
            jsonWriter.encode(any!!, ichString)
            ichString.flush()
        } catch (e: IOException) {

        }
        return ichString.toString()
    }

    companion object {
        /**
         * Volatile, so a dispatcher assigned on one thread is seen by readers on other threads.
         */
        @Volatile
        @JvmField
        var instance: CallbackDispatcher? = null
    }

    /**
     * Dismisses the update dialog and shows a retry prompt. For update type 1 the prompt also
     * offers cancel; otherwise it has only retry and is made non-cancelable. The retry callback
     * receives 0 or 1 to tell these cases apart.
     */
    fun showUpdateFailureDialog(errMessage: String) {
        val dlg = target as UpdateDialog
        if (dlg.updateInfo.updateType == 1) {
            dlg.dismiss()
            val dialog = TipsDialog(dlg.context)
            dialog.setTitleText(R.string.update_apk_download_failure_title)
            dialog.setContent(R.string.update_apk_download_failure_desc)
            dialog.setConfirmButton(R.string.please_retry, UpdateRetryCallback(dlg, 0))
            dialog.setCancelButton(R.string.cancel) { MainUiCallback(1)(it) }
            dialog.show()
        } else {
            dlg.dismiss()

            val dialog = TipsDialog(dlg.context)
            dialog.setTitleText(R.string.update_apk_download_failure_title)
            dialog.setContent(R.string.update_apk_download_failure_desc)
            dialog.setConfirmButton(R.string.please_retry, UpdateRetryCallback(dlg, 1))
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * Swaps the update button for the progress bar and text; any of these views that is null is
     * skipped, and the text starts at 0% through the downloading string's format placeholder.
     */
    fun showDownloadingProgress() {
        val dlg = target as UpdateDialog
        dlg.updateButton?.visibility = View.GONE
        dlg.progressBar?.visibility = View.VISIBLE
        dlg.progressText?.visibility = View.VISIBLE
        dlg.progressText?.text =
            dlg.context.getString(R.string.downloading).format("0%")
    }

    /**
     * Asks the target service to protect socket descriptor i; a false result is logged as a
     * warning that names the descriptor.
     */
    fun protectSocket(i: Int) {
        val service = target as AlraVioService
        service.protect(i).apply {
            if (!this) {
                val message = arrayOf("socket protect fail: $i")
                StringUtils.log(
                    "[W]VPNSession: ", message.joinToString(), XLogger.getInstance().sink as LogSink, 5
                )
            }
        }
    }

}
