/*
 * Wraps one value in `target` and reads it back through whichever interface method is called, so
 * each instance serves a single role picked by `kind` or by the constructor used. The roles
 * include Glide loader and fetcher factories, byte readers over an `InputStream`, a Crashlytics
 * event logger and fatal-exception recorder, a cached settings reader, a `ContentInfo.Builder`
 * wrapper, a version-guarded state cell and a Lottie network-response parser. Callers must pair
 * each method with the matching constructor, because every method casts `target` to its own
 * expected type and fails with a cast error otherwise. `parseAnimation` relies on a
 * `ViewHolderBinding` target to write and name cache files.
 */
package app.lottie

import accessibility.NodeInfo
import accessibility.NodeProvider

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController

import androidx.appcompat.app.z_2

import breadcrumbs.BreadcrumbSource

import callbacks.Callback

import com.bumptech.glide.load.data.g
import com.bumptech.glide.load.data.j_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import composition.CompositionFactory
import composition.LoadResult

import continuations.ContinuationAdapter

import coroutines.SuspendedContinuation

import crashlytics.CoreHolder
import crashlytics.CrashController
import crashlytics.FatalExceptionTask
import crashlytics.LogTask
import crashlytics.StreamUtils
import crashlytics.TaskWaiter

import datastore.CacheState
import datastore.DataState
import datastore.FailedState
import datastore.FinalState
import datastore.InitialState

import events.EventReceiver

import fab.SizeSpec

import files.StorageDirs

import flow.StateHolder

import holder.ValueBox

import imageheader.ByteReader
import imageheader.EndOfStreamException

import inject.InstanceHolder
import inject.InstanceProvider

import insetutil.InsetsCallback
import insetutil.RelativePadding

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.zip.ZipInputStream

import loader.AssetFetcherFactory
import loader.AssetResourceLoader
import loader.Loader
import loader.LoaderCache
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.LocalUriLoader
import loader.UriFetcherFactory

import logging.Logger

import menu.MenuCallback
import menu.MenuContainer

import network.Fetcher

import org.json.JSONException
import org.json.JSONObject

import pool.PoolEntry

import settings.SettingsSource

import symbols.Symbols

import util.IteratorFailure

import viewcompat.ContentInfoApi
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoWrapper
import viewcompat.InsetsControllerImpl
import viewcompat.WindowInsetsWrapper

/**
 * Most members cast `target` to one fixed type, so the constructor that built the instance decides
 * which members can be called.
 */
class ResourceHolder : LoaderFactory, AssetFetcherFactory, UriFetcherFactory, ByteReader, g<Any>,
    InstanceProvider, BreadcrumbSource, EventReceiver, ContentInfoBuilder, InsetsCallback, Callback,
    OnCompleteListener<Any?>, MenuCallback, SizeSpec {
    /**
     * Selects the branch in `createModelLoader` and the value created by the single-int
     * constructor.
     */
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 9 gets an empty deque used as a pool by `release`, kind 25 gets a state cell at the
     * initial state, and every other kind not listed gets a `LoaderCache` built with 500.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> this.target = ArrayDeque<Any?>(0)
            18 -> this.target = NodeProvider(this)
            25 -> {
                val baseState = InitialState.INSTANCE
                this.target = StateHolder(baseState)
            }

            else -> this.target = LoaderCache(500L)
        }
    }

    /**
     * Copies the binding's map into a new `HashMap` behind an unmodifiable view, so later changes
     * to the binding's map are not seen here.
     */
    constructor(target: ViewHolderBinding) {
        this.kind = 28
        @Suppress("UNCHECKED_CAST")
        val map = target.target as HashMap<Any?, Any?>
        this.target = Collections.unmodifiableMap(HashMap(map))
    }

    constructor(target: ViewHolderBinding, dummy: Fetcher) {
        this.kind = 0
        this.target = target
    }

    constructor(target: StorageDirs) {
        this.kind = 21
        this.target = File(target.baseDir as File, "com.crashlytics.settings.json")
    }

    constructor(target: ClipData, flags: Int) {
        this.kind = 15
        this.target = ContentInfoApi.createBuilder(target, flags)
    }

    constructor(target: View) {
        this.kind = 16
        // On API 30 and above the view goes into an `InsetsControllerImpl`; older versions wrap it
        // in a `ViewHolderBinding` of kind 13 instead.
        this.target = if (Build.VERSION.SDK_INT >= 30) {
            val builder = InsetsControllerImpl(target, 13)
            builder.view = target
            builder
        } else {
            ViewHolderBinding(target, 13)
        }
    }

    constructor(target: WindowInsetsController) {
        this.kind = 16
        val builder = InsetsControllerImpl(null, 13)
        builder.controller = target
        this.target = builder
    }

    /**
     * `target` stays null here, so any method that casts it must not be called until it is set.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToJson(key: String, bundle: Bundle): String {
            val root = JSONObject()
            val params = JSONObject()
            bundle.keySet().forEach { key ->
                params.put(key, bundle.get(key))
            }
            root.put("name", key)
            root.put("parameters", params)
            return root.toString()
        }

        @JvmStatic
        fun assertEmpty(list: List<*>) {
            val iterator = list.iterator()
            if (iterator.hasNext()) {
                throw IteratorFailure.create(iterator)
            }
        }
    }

    /**
     * The whole recording runs under the controller's lock and blocks the caller until the queued
     * task ends; any exception from the wait is dropped.
     */
    fun recordFatalException(context: SettingsSource, thread: Thread, throwable: Throwable) {
        val controller = target as CrashController
        synchronized(controller) {
            Objects.toString(throwable)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val now = System.currentTimeMillis()
            val worker = controller.workers.common
            val taskWrapper = FatalExceptionTask(controller, now, throwable, thread, context)
            // Chaining onto `worker.tail` under `worker.lock` runs tasks in submission order, so
            // the fatal report waits for work queued before it.
            val task = synchronized(worker.lock) {
                val next = worker.tail.continueWithTask(worker.executor, ContinuationAdapter(taskWrapper, 9))
                worker.tail = next
                next
            }
            try {
                TaskWaiter.await(task)
            } catch (exception: Exception) {
            }
        }
    }

    override fun getCollapsedSizeCompat(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    fun onPerformAction(action: Int, arg: Int, args: Bundle?): Boolean {
        return false
    }

    /**
     * Returns null when the settings file is missing or when reading or parsing fails, and closes
     * the stream in every case.
     */
    fun readCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3)
        var stream: FileInputStream? = null
        var json: JSONObject? = null
        try {
            val file = target as File
            if (file.exists()) {
                stream = FileInputStream(file)
                val text = StreamUtils.readString(stream)
                json = JSONObject(text)
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2)
                json = null
            }
        } catch (e: Exception) {
            return json
        } finally {
            StreamUtils.closeQuietly(stream)
        }
        return json
    }

    @Synchronized
    fun release(entry: PoolEntry) {
        entry.key = null
        entry.value = null
        @Suppress("UNCHECKED_CAST")
        (target as ArrayDeque<PoolEntry>).offer(entry)
    }

    override fun setUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun build(): ContentInfoWrapper {
        val contentInfo = (target as ContentInfo.Builder).build()
        return ContentInfoWrapper(ValueBox(contentInfo))
    }

    override fun c() {
        // no-op
    }

    override fun logEvent(eventName: String, params: Bundle) {
        // With no listener set, the event is dropped without logging.
        val listener = target as CoreHolder? ?: return
        try {
            // The payload is the JSON from `bundleToJson` after a fixed `$A$:` prefix; a
            // `JSONException` while building it drops the event.
            val payload = "$" + "A" + "$" + ":" + bundleToJson(eventName, params)
            val core = listener.core
            // Stamps the event with milliseconds since the core's start time rather than with
            // wall-clock time.
            val elapsed = System.currentTimeMillis() - core.startTime
            core.workers.common.submit(LogTask(core, elapsed, payload, 0))
        } catch (ex: JSONException) {
        }
    }

    override fun setListener(listener: CoreHolder?) {
        target = listener
        Log.isLoggable("FirebaseCrashlytics", 3)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Applies `newState` only when the stored state is failed or initial, or when it is a
     * `DataState` with a lower version; e.g. stored version 3 with incoming 5 stores 5, while
     * incoming 2 writes the stored state back unchanged.
     */
    fun updateState(newState: CacheState) {
        var stateHolder: StateHolder<Any?>
        var expected: Any?
        var update: Any?
        // Retries until the compare-and-set succeeds; a final state is never replaced
        do {
            @Suppress("UNCHECKED_CAST")
            stateHolder = target as StateHolder<Any?>
            // `Symbols.NO_VALUE` marks an unset cell; it is read as null here and swapped back in
            // as the expected value before the compare-and-set.
            update = Symbols.NO_VALUE
            expected = StateHolder.STATE.get(stateHolder)
            if (expected === update) {
                expected = null
            }
            var cached = expected as CacheState?
            if (if (cached is FailedState) false else cached != InitialState.INSTANCE) {
                if (cached !is DataState) {
                    if (cached !is FinalState) {
                        // A stored state that is not failed, initial, data or final ends in this
                        // exception; an unset cell, read as null above, takes this path too.
                        throw NoWhenBranchMatchedException()
                    }
                } else if (newState.version > cached.version) {
                    cached = newState
                }
            } else {
                cached = newState
            }
            if (expected == null) {
                expected = update
            }
            if (cached != null) {
                update = cached
            }
        } while (!stateHolder.compareAndSet(expected, update))
    }

    /**
     * Reads the cell without locking and maps `NO_VALUE` to null.
     */
    fun getCurrentState(): CacheState? {
        val stateHolder = target as StateHolder<*>
        val noValue = Symbols.NO_VALUE
        val value = StateHolder.STATE.get(stateHolder)
        return (if (value === noValue) null else value) as CacheState?
    }

    override fun get(): Any {
        return ((target as InstanceHolder).instance as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun openMenu(menu: MenuContainer?, isPopup: Boolean) {
        (target as z_2).o(menu)
    }

    override fun setExtras(extras: Bundle) {
        ContentInfoApi.setExtras(target as ContentInfo.Builder, extras)
    }

    fun getCachedValue(key: Int): NodeInfo? {
        return null
    }

    fun getCachedValueAlt(key: Int): NodeInfo? {
        return null
    }

    /**
     * Copies only the insets enabled by the `q0`, `r0` and `s0` flags, and returns the insets
     * unchanged so later listeners still get them.
     */
    override fun onBottomAppBarInsets(host: View, insets: WindowInsetsWrapper, originalPadding: RelativePadding): WindowInsetsWrapper {
        val bar = target as BottomAppBar
        var paddingChanged = false

        if (bar.q0) {
            bar.w0 = insets.bottomInset()
        }
        if (bar.r0) {
            val left = insets.leftInset()
            paddingChanged = paddingChanged || bar.y0 != left
            bar.y0 = left
        }
        if (bar.s0) {
            val right = insets.rightInset()
            paddingChanged = paddingChanged || bar.x0 != right
            bar.x0 = right
        }
        // Only a changed left or right inset cancels `h0` and `g0` and calls `J` and `I`; a change
        // to the bottom inset alone triggers none of this.
        if (paddingChanged) {
            bar.h0?.cancel()
            bar.g0?.cancel()
            bar.J()
            bar.I()
        }
        return insets
    }

    override fun getCollapsedPadding2(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun getCollapsedSize2(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    override fun getCollapsedPaddingCompat(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    @Throws(IOException::class)
    override fun skipBytes(totalBytes: Long): Long {
        if (totalBytes < 0L) {
            return 0L
        }
        var remaining = totalBytes
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            // When `skip` makes no progress, reading one byte tells a stalled stream apart from
            // its end, so the loop cannot spin forever.
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        return totalBytes - remaining
    }

    override fun createModelLoader(loaderFactory: LoaderRegistry): Loader {
        // Kind 1 loads through the asset manager, kind 3 maps resources onto the registry's
        // Uri-to-InputStream loader, and any other kind builds a local-Uri loader that uses this
        // object as its fetcher factory.
        when (kind) {
            1 -> {
                val am = target as AssetManager
                return AssetResourceLoader(0, am, this)
            }

            3 -> {
                val delegate = loaderFactory.build(Uri::class.java, InputStream::class.java)
                val resources = target as Resources
                return AssetResourceLoader(resources, delegate)
            }

            else -> {
                return LocalUriLoader(this)
            }
        }
    }

    @Throws(IOException::class)
    override fun readFully(count: Int, buffer: ByteArray): Int {
        var offset = 0
        var bytesRead = 0
        while (offset < count) {
            bytesRead = (target as InputStream).read(buffer, offset, count - offset)
            if (bytesRead == -1) {
                break
            }
            offset += bytesRead
        }
        if (offset == 0 && bytesRead == -1) {
            throw EndOfStreamException()
        } else {
            return offset
        }
    }

    @Throws(IOException::class)
    fun parseAnimation(cacheKey: String, inputStream: InputStream, mimeType: String?, cacheFormatString: String?): LoadResult {
        val cacheFormat: CacheFormat
        val mime = mimeType ?: "application/json"
        val networkCache = target as ViewHolderBinding
        val result = if (mime.contains("application/zip") ||
            mime.contains("application/x-zip") ||
            mime.contains("application/x-zip-compressed") ||
            cacheKey.split("?").first().endsWith(".lottie")
        ) {
            Logger.trace()
            cacheFormat = CacheFormat.ZIP
            // With no cache format string the response is parsed straight from the stream;
            // otherwise it is first written to a `.temp` cache file and parsed from that file
            // under the cache key.
            if (cacheFormatString == null) {
                CompositionFactory.fromZipStream(ZipInputStream(inputStream), null)
            } else {
                val temp = networkCache.writeCacheFile(cacheKey, inputStream, cacheFormat)
                CompositionFactory.fromZipStream(ZipInputStream(FileInputStream(temp)), cacheKey)
            }
        } else {
            Logger.trace()
            cacheFormat = CacheFormat.JSON
            if (cacheFormatString == null) {
                CompositionFactory.fromJsonStream(inputStream, null)
            } else {
                val temp = networkCache.writeCacheFile(cacheKey, inputStream, cacheFormat)
                CompositionFactory.fromJsonStream(FileInputStream(temp.absolutePath), cacheKey)
            }
        }
        // After a successful parse the temp file is renamed by removing `.temp` from its path,
        // which makes it the final cache entry; a failed rename is only logged as a warning.
        if (cacheFormatString != null && result.value != null) {
            val tempName = ViewHolderBinding.cacheFileName(cacheKey, cacheFormat, true)
            val tempFile = File(networkCache.getNetworkCacheDir(), tempName)
            val finalPath = tempFile.absolutePath.replace(".temp", "")
            val renamed = File(finalPath)
            val success = tempFile.renameTo(renamed)
            renamed.toString()
            Logger.trace()
            if (!success) {
                val message = "Unable to rename cache file " + tempFile.absolutePath + " to " + renamed.absolutePath + "."
                Logger.warning(message)
            }
        }
        return result
    }

    override fun createUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 1)
    }

    override fun createAssetFetcher(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return j_2(assetManager, path, 1)
    }

    override fun onMenuOpened(menu: MenuContainer): Boolean {
        val callback = (target as z_2).v.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        val ext = target as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(ext.collapsedSize, ext.collapsedSize)
    }

    @Throws(IOException::class)
    override fun readShort(): Short {
        val value = (target as InputStream).read()
        if (value == -1) {
            throw EndOfStreamException()
        }
        return value.toShort()
    }

    override fun onComplete(task: Task<Any?>) {
        // A task exception takes priority, then cancellation, and only a task that finished
        // normally resumes the continuation with its result.
        val exception = task.exception
        @Suppress("UNCHECKED_CAST")
        val continuation = target as SuspendedContinuation<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                val taskResult = task.result
                continuation.resumeWith(Result.success(taskResult))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Each `readShort` returns a single byte from 0 to 255, so this joins two bytes
        // big-endian; e.g. 0x01 then 0x02 gives 258.
        val bytes1 = readShort()
        val bytes2 = readShort()
        return (bytes1.toInt() shl 8) or bytes2.toInt()
    }

    /**
     * Rewinds the buffer to position 0 on each call and returns the same buffer, so the caller
     * reads it from the start.
     */
    override fun n(): Any {
        val buffer = target as ByteBuffer
        (buffer as Buffer).position(0)
        return buffer
    }
}
