package api.request

import app.analytics.PromoteDeleteQuery
import app.media.MapParser
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.gms.tasks.TaskCompletionSource
import converter.JsonConverter
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * One class serves several unrelated roles. The kind set by each constructor decides what context,
 * view, paint, state and overlay hold, and each method casts them to the types its own constructor
 * stored.
 */
class AppDatabaseHolder : B2.b_2<Any> {
    @JvmField val kind: Int
    @JvmField val context: Any?
    @JvmField val view: Any?
    @JvmField var paint: Any? = null
    @JvmField var state: Any? = null
    @JvmField var overlay: Any? = null
    constructor(context: Any?, view: Any?, paint: Any?, state: Any?, overlay: Any?, kind: Int) {
        this.kind = kind
        this.context = context
        this.view = view
        this.paint = paint
        this.state = state
        this.overlay = overlay
    }
    companion object {
        // Clears the table first, then inserts the new rows in a separate transaction
        @JvmStatic
        fun replaceAll(holder: AppDatabaseHolder, list: ArrayList<*>) {
            // Needs a holder built by the DBManager_Impl constructor (kind 0). Any other holder
            // fails these casts with ClassCastException.
            val database = holder.context as DBManager_Impl
            database.b()
            val deleteQuery = holder.overlay as PromoteDeleteQuery
            val statement = deleteQuery.a()
            try {
                database.c()
                try {
                    statement.executeUpdateDelete()
                    database.n()
                } finally {
                    database.j()
                }
            } finally {
                // The delete statement goes back to deleteQuery in the outer finally, even when
                // the delete throws.
                deleteQuery.p(statement)
            }
            // An empty list stops after the delete and leaves the table empty.
            if (!list.isEmpty()) {
                database.b()
                database.c()
                try {
                    (holder.view as EntityInsertAdapter).t(list)
                    database.n()
                } finally {
                    database.j()
                }
            }
        }

        // Restores the queue from the single separator-joined preference value
        @JvmStatic
        fun fromPreferences(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor): AppDatabaseHolder {
            val holder = AppDatabaseHolder(preferences, executor)
            val queue = holder.state as ArrayDeque<String>
            synchronized(queue) {
                (holder.state as ArrayDeque<String>).clear()
                val stored = (holder.context as SharedPreferences).getString(holder.view as String, "")
                // A stored value with no separator in it, such as a single entry "a", adds nothing
                // to the queue.
                if (!TextUtils.isEmpty(stored) && stored!!.contains(holder.paint as String)) {
                    // The separator is used as a regular expression, and "," has no special
                    // meaning there, so it splits literally. For example, "a,,b" gives "a", "" and
                    // "b"; the empty part is dropped, so the queue holds a then b.
                    val parts = stored.split(Regex(holder.paint as String))
                    for (part in parts) {
                        if (!TextUtils.isEmpty(part)) {
                            (holder.state as ArrayDeque<String>).add(part)
                        }
                    }
                }
            }
            return holder
        }
    }
    @Synchronized
    fun isCollectionEnabled(): Boolean {
        // A stored preference overrides the fallback. Null means nothing was set.
        val stored = state as Boolean?
        var enabled: Boolean
        if (stored != null) {
            enabled = stored
        } else {
            enabled = false
            try {
                // An IllegalStateException here leaves collection disabled.
                enabled = (context as C3.h_2).g()
            } catch (e: IllegalStateException) {
            }
        }
        Log.isLoggable("FirebaseCrashlytics", 3)
        return enabled
    }
    override fun get(): Any {
        val executor = (context as L5.a_2<*>).get() as Executor
        val backends = (view as L5.a_2<*>).get() as A2.e_2
        val workScheduler = (paint as H4.b_2<*>).get() as F2.d_2
        val store = (state as L5.a_2<*>).get() as G2.d_2
        val guard = (overlay as L5.a_2<*>).get() as H2.c_2
        return E2.c_2(executor, backends, workScheduler, store, guard)
    }
    fun send(event: w2.a_2, callback: w2.g) {
        val destination = context as z2.j_2
        val name = view as String
        // A missing transformer throws before the request is built or anything is scheduled.
        val transformer = state as w2.e_2<Any?, *>? ?: throw NullPointerException("Null transformer")
        val encoding = paint as w2.c_2
        val runtime = overlay as z2.p_2
        val target = destination.b(event.b)
        val builder = z2.h_2()
        builder.f = HashMap()
        builder.d = runtime.a.i()
        builder.e = runtime.b.i()
        builder.a = name
        builder.c = z2.l_2(encoding, transformer.apply(event.a) as ByteArray)
        builder.b = null
        val product = event.c
        if (product != null) {
            builder.g = product.a
        }
        val built = builder.b()
        val scheduler = runtime.c as E2.c_2
        val task = E2.a_2(0, scheduler, target, callback, built)
        scheduler.b.execute(task)
    }
    fun copyPosition(): X2.e_2? {
        val position = state as X2.e_2? ?: return null
        val copy = X2.e_2(position)
        // A radius of Float.MAX_VALUE marks a reveal that covers the whole view. The copy gets a
        // concrete radius computed from the current view size instead.
        if (copy.c == Float.MAX_VALUE) {
            val view = this.view as View
            copy.c = a.a_2.i(copy.a, copy.b, view.width.toFloat(), view.height.toFloat())
        }
        return copy
    }
    fun setDrawable(p: Drawable?) {
        overlay = p
        (view as View).invalidate()
    }
    fun setColor2(color: Int) {
        (paint as Paint).color = color
        (view as View).invalidate()
    }
    fun setPosition(position: X2.e_2?) {
        val view = this.view as View
        if (position == null) {
            state = null
        } else {
            val current = state as X2.e_2?
            if (current == null) {
                // The first position is stored as a new X2.e_2. Later ones overwrite the fields of
                // that stored object rather than replacing it.
                state = X2.e_2(position)
            } else {
                val x = position.a
                val y = position.b
                val radius = position.c
                current.a = x
                current.b = y
                current.c = radius
            }
            // This checks the argument, not the stored object. The 0.0001 tolerance lets a radius
            // that matches the limit up to float rounding count as full. It is then kept as
            // Float.MAX_VALUE, so copyPosition recomputes it from the current view size.
            if (position.c + 0.0001f >= a.a_2.i(position.a, position.b, view.width.toFloat(), view.height.toFloat())) {
                (state as X2.e_2).c = Float.MAX_VALUE
            }
        }
        // The view also invalidates when the position is cleared, so it redraws without the
        // partial reveal.
        view.invalidate()
    }
    fun isPositionHidden(): Boolean {
        val opaque = (context as X2.f_2).h()
        var hidden = false
        if (opaque) {
            val position = state as X2.e_2?
            if (position == null || position.c == Float.MAX_VALUE) {
                hidden = true
            }
        }
        return hidden
    }
    fun draw2(canvas: Canvas) {
        val position = state as X2.e_2?
        val revealComplete = !(position != null && position.c != Float.MAX_VALUE)
        val paint = this.paint as Paint
        val host = context as ViewGroup
        val view = this.view as View
        if (!revealComplete) {
            (host as X2.f_2).e(canvas)
            // A fully transparent fill is skipped. The kind 4 constructor starts with color 0, so
            // nothing is filled until setColor2 sets a visible color.
            if (Color.alpha(paint.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), paint)
            }
        } else {
            (host as X2.f_2).e(canvas)
            if (Color.alpha(paint.color) != 0) {
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), paint)
            }
        }
        val drawable = overlay as Drawable?
        if (drawable != null && (state as X2.e_2?) != null) {
            val bounds = drawable.bounds
            // Centers the drawable on the stored point. For example, point (100, 50) with 40 by 20
            // bounds gives an offset of (80, 40).
            val dx = (state as X2.e_2).a - bounds.width() / 2.0f
            val dy = (state as X2.e_2).b - bounds.height() / 2.0f
            canvas.translate(dx, dy)
            (overlay as Drawable).draw(canvas)
            // Translating back restores the canvas for whatever draws after this.
            canvas.translate(-dx, -dy)
        }
    }
    override fun toString(): String {
        var i: Int
        var k: Int
        var stringBuilder: StringBuilder
        when (kind) {
            2 -> {
                stringBuilder = StringBuilder()
                stringBuilder.append("FontRequest {mProviderAuthority: " + context as String + ", mProviderPackage: " + view as String + ", mQuery: " + paint as String? + ", mCertificates:")
                i = 0
                while (i < (state as List<*>).size) {
                    stringBuilder.append(" [")
                    val list = (state as List<*>)[i] as List<*>
                    k = 0
                    while (k < list.size) {
                        stringBuilder.append(" \"")
                        // Flag 0 is Base64.DEFAULT, so long certificates may contain line breaks
                        // in the output.
                        stringBuilder.append(Base64.encodeToString(list[k] as ByteArray, 0))
                        stringBuilder.append("\"")
                        k++
                    }
                    stringBuilder.append(" ]")
                    i++
                }
                stringBuilder.append("}")
                stringBuilder.append("mCertificatesArray: 0")
                return stringBuilder.toString()
            }
            else -> return super.toString()
        }
    }
    constructor(database: DBManager_Impl) {
        kind = 0
        paint = JsonConverter()
        state = MapParser(10)
        context = database
        view = EntityInsertAdapter(this, database)
        overlay = PromoteDeleteQuery(database, 2)
    }
    constructor(callback: Drawable.Callback?) {
        kind = 6
        context = X0.b_2(15, false)
        view = HashMap<Any?, Any?>()
        paint = HashMap<Any?, Any?>()
        overlay = ".ttf"
        // Without a View host there is no asset manager, and state stays null.
        if (callback !is View) {
            o1.b_2.b("LottieDrawable must be inside of a view for images to work.")
            state = null
        } else {
            state = callback.context.assets
        }
    }
    constructor(layout: MotionLayout) {
        kind = 9
        view = ArrayList<Any?>()
        overlay = ArrayList<Any?>()
        context = layout
    }
    constructor(app: C3.h_2) {
        kind = 3
        view = Any()
        paint = TaskCompletionSource<Void?>()
        overlay = TaskCompletionSource<Void?>()
        app.a()
        val appContext = app.a
        context = app
        // The preference value wins over the manifest entry. getBoolean's default of true is never
        // used, because contains is checked first.
        val sharedPreferences = appContext.getSharedPreferences("com.google.firebase.crashlytics", 0)
        var enabled: Boolean?
        if (sharedPreferences.contains("firebase_crashlytics_collection_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_crashlytics_collection_enabled", true)
        } else {
            enabled = null
        }
        if (enabled == null) {
            var fromManifest: Boolean?
            try {
                val packageManager = appContext.packageManager
                if (packageManager != null) {
                    // 128 is PackageManager.GET_META_DATA; without it metaData would be null.
                    val applicationInfo = packageManager.getApplicationInfo(appContext.packageName, 128)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        if (metaData != null && metaData.containsKey("firebase_crashlytics_collection_enabled")) {
                            fromManifest = applicationInfo.metaData.getBoolean("firebase_crashlytics_collection_enabled")
                        } else {
                            fromManifest = null
                        }
                    } else {
                        fromManifest = null
                    }
                } else {
                    fromManifest = null
                }
            } catch (e: PackageManager.NameNotFoundException) {
                fromManifest = null
            }
            if (fromManifest == null) {
                enabled = null
            } else {
                // fromManifest is non-null here, so this is just its value.
                enabled = true == fromManifest
            }
        }
        // A null state means neither source set a value, and isCollectionEnabled then falls back
        // to app.
        state = enabled
        synchronized(view!!) {
            // Completes the paint task at construction when collection is already enabled. The
            // overlay task stays pending here.
            if (isCollectionEnabled()) {
                (paint as TaskCompletionSource<Void?>).trySetResult(null)
            }
        }
    }
    constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<*>) {
        kind = 2
        context = providerAuthority
        view = providerPackage
        paint = query
        state = certificates
        // Joins the three parts with dashes. For example, authority "a", package "p" and query "q"
        // give "a-p-q".
        overlay = "$providerAuthority-$providerPackage-$query"
    }
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) {
        kind = 8
        state = ArrayDeque<String>()
        context = preferences
        view = "topic_operation_queue"
        paint = ","
        overlay = executor
    }
    constructor(widget: X2.f_2) {
        kind = 4
        context = widget as ViewGroup
        view = widget as View
        (view as View).setWillNotDraw(false)
        Path()
        Paint(7)
        val fillPaint = Paint(1)
        paint = fillPaint
        // Color 0 is fully transparent, so draw2 fills nothing until a color is set.
        fillPaint.color = 0
    }
    constructor(db: SQLiteDatabase, tableName: String) {
        kind = 5
        context = tableName
        view = ArrayList<Any?>()
        paint = ArrayList<Any?>()
        state = ArrayList<Any?>()
        overlay = db
    }
}
