/*
 * Groups stateless helpers under an abstract callback contract: Room queries and FTS trigger
 * cleanup, material icon tinting and clickability, TypedArray resource lookups, worker pool
 * sizing, Bundle and map conversion, and runtime permission handling. The permission path starts
 * in requestPermissionsFor, which checks hasAllPermissions and then does one of three things: it
 * reports an immediate all-granted result through dispatchPermissionResult, shows a rationale, or
 * asks the host to request the permissions. dispatchPermissionResult splits the results into
 * granted and denied lists and updates Permission receivers. When nothing was denied, it also
 * reflectively invokes PermissionCallback-annotated methods that match the request code. The
 * companion holds no fields, so its members can be called in any order.
 */
package app.analytics

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.sqlite.db.SupportSQLiteDatabase
import app.location.db.SmartLocationDao
import app.routing.SceneProtocolRuleDao
import app.util4.PreferenceStore
import app.util5.WorkId
import app.util5.WorkSpec
import com.syretor.android.framework.uix.permission.Permission
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import packageinfo.VersionCodeReader
import permissions.PermissionCallback
import permissions.PermissionHost
import permissions.PermissionRequest
import resolvable.AppComparator
import resolvable.ForgotPasswordFragment
import resolvable.WaitNode
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import workcore.WorkerThreadFactory

/**
 * Subclasses must implement the change, event, error, swap and thread-binding callbacks; onReset
 * and onFabShown do nothing by default, so overriding them is optional.
 */
abstract class AnalyticsEventDao {
    abstract fun onObjectChanged(comparator: AppComparator?, left: Any?, right: Any?): Boolean

    abstract fun onPairChanged(
        comparator: AppComparator?,
        left: ForgotPasswordFragment?,
        right: ForgotPasswordFragment?,
    ): Boolean

    abstract fun onStateChanged(comparator: AppComparator?, left: WaitNode?, right: WaitNode?): Boolean

    abstract fun onEvent(dao: SmartLocationDao?)

    open fun onReset() {}

    open fun onFabShown(button: FloatingActionButton) {}

    abstract fun onError(error: Throwable?)

    abstract fun onSwap(oldItem: WaitNode?, newItem: WaitNode?)

    abstract fun onThreadBound(item: WaitNode?, thread: Thread?)

    companion object {
        // Runs the prepared query with no cancellation signal and returns the open cursor, which
        // the caller then owns and must close.
        fun get(db: RoomDatabase, query: RoomSQLiteQuery): Cursor {
            return db.query(query, null)
        }

        fun applyTintStates(
            textInputLayout: TextInputLayout,
            endIconView: CheckableImageButton,
            iconTintList: ColorStateList?,
        ) {
            val endIconDrawable = endIconView.drawable
            // Only a stateful tint list needs the state merge; with no drawable, or a null or
            // stateless list, the icon is left untouched.
            if (endIconView.drawable != null && iconTintList != null && iconTintList.isStateful) {
                val ltrStates = textInputLayout.drawableState
                val endStates = endIconView.drawableState
                // Builds one state array with the layout's states followed by the icon's. For
                // example, layout [focused] and icon [checked] give [focused, checked], so the
                // chosen color reflects both views.
                val indicatorStates = Arrays.copyOf(ltrStates, ltrStates.size + endStates.size)
                java.lang.System.arraycopy(endStates, 0, indicatorStates, ltrStates.size, endStates.size)
                // If no entry matches the merged states, the list's default color is used.
                val color: Int = iconTintList.getColorForState(indicatorStates, iconTintList.defaultColor)
                // mutate() keeps the fixed tint from spreading to other drawables that share this
                // one's constant state.
                val compatIconDrawable: Drawable = endIconDrawable.mutate()
                // The resolved color is applied as a single-color list, so the icon does not
                // re-pick a color on later state changes until this method runs again.
                DrawableCompat.setTintList(compatIconDrawable, ColorStateList.valueOf(color))
                endIconView.setImageDrawable(compatIconDrawable)
            }
        }

        fun requestPermissionsFor(request: PermissionRequest) {
            val host = request.helper
            val context: Context = host.getContext()
            // Each callee below gets perms.clone(), so nothing it does to its array can reach
            // request.perms.
            val perms: Array<String> = request.perms
            // If every permission is already held, no system request is made. A result array of
            // zeros, the value of PERMISSION_GRANTED, is dispatched directly with the host's
            // target cast to Activity.
            if (hasAllPermissions(context, *perms.clone())) {
                val activity = host.target as Activity?
                val permissions: Array<String> = perms.clone()
                val grantResults = IntArray(permissions.size)
                java.util.Arrays.fill(grantResults, 0)
                dispatchPermissionResult(
                    request.requestCode,
                    permissions,
                    grantResults,
                    activity,
                )
                return
            }
            val permissions: Array<String> = perms.clone()
            // The rationale dialog is shown at most once, for the first permission the host says
            // needs one. It carries the full permission list, so the later request covers all of
            // them.
            for (permission in permissions) {
                if (host.shouldShowRationale(permission)) {
                    host.showRationaleDialog(
                        request.rationale,
                        request.positiveButtonText,
                        request.negativeButtonText,
                        request.theme,
                        request.requestCode,
                        *permissions,
                    )
                    return
                }
            }
            // Reached only when all permissions are not yet held and none of them needs a
            // rationale.
            host.requestPermissions(
                request.requestCode,
                permissions,
            )
        }

        fun updateClickableState(button: CheckableImageButton, onLongClickListener: View.OnLongClickListener?) {
            val hasOnClickListeners: Boolean = button.hasOnClickListeners()
            val longClickable: Boolean = onLongClickListener != null
            // Focus follows either kind of listener, while click and press feedback need a click
            // listener. For example, a long-click listener alone gives a button that is focusable
            // and long-clickable but not clickable.
            val isFocusable = hasOnClickListeners || longClickable
            button.setFocusable(isFocusable)
            button.setClickable(hasOnClickListeners)
            button.setPressable(hasOnClickListeners)
            button.setLongClickable(longClickable)
            // 1 and 2 are View.IMPORTANT_FOR_ACCESSIBILITY_YES and _NO, so accessibility services
            // skip a button that has neither listener.
            button.setImportantForAccessibility(if (isFocusable) 1 else 2)
        }

        fun createWorkerExecutor(keepAlive: Boolean): ExecutorService {
            val minSize = 2
            // Takes one fewer than the processor count, capped at 4, then raises it to at least 2.
            // For example, 8 cores give min(7, 4) = 4 threads, and 2 cores give min(1, 4) = 1,
            // raised to 2.
            val size: Int =
                Math.min(
                    Runtime.getRuntime().availableProcessors() - 1,
                    4,
                )
            val poolSize: Int = Math.max(minSize, size)
            val threadFactory = WorkerThreadFactory(keepAlive)
            val executor: ExecutorService = Executors.newFixedThreadPool(poolSize, threadFactory)
            return executor
        }

        fun toBundle(paramsMap: HashMap<String?, String?>): Bundle {
            val params = Bundle()
            // Copies every entry as a string extra in HashMap iteration order; a null key or value
            // is passed to putString as is.
            val iterator: Iterator<MutableMap.MutableEntry<String?, String?>> = paramsMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry: MutableMap.MutableEntry<String?, String?> = iterator.next()
                params.putString(entry.key, entry.value)
            }
            return params
        }

        fun toStringMap(bundle: Bundle): LinkedHashMap<String, String> {
            // LinkedHashMap keeps the order in which the Bundle's keySet yields keys.
            val paramsMap = LinkedHashMap<String, String>()
            val keys: Iterable<String> = bundle.keySet()
            val iterator: Iterator<String> = keys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Every key must map to a non-null String. A missing or non-String value makes
                // getString return null, and the !! then throws NullPointerException.
                val value: String = bundle.getString(key)!!
                paramsMap.put(key, value)
            }
            return paramsMap
        }

        fun applyIconTint(
            textInputLayout: TextInputLayout,
            iconView: CheckableImageButton,
            iconColor: ColorStateList?,
            mode: PorterDuff.Mode?,
        ) {
            val tintList: ColorStateList? = iconColor
            var icon: Drawable? = iconView.drawable
            if (icon != null) {
                // The icon is mutated before tinting so the tint list and mode stay local to this
                // view's drawable.
                icon = icon.mutate()
                // A stateful list is collapsed to the one color that matches the merged
                // layout-then-icon states, as in applyTintStates; a stateless or null list is
                // applied as given.
                if (tintList != null && tintList.isStateful) {
                    val layoutStates = textInputLayout.drawableState
                    val iconStates = iconView.drawableState
                    val mergedStates = Arrays.copyOf(layoutStates, layoutStates.size + iconStates.size)
                    java.lang.System.arraycopy(iconStates, 0, mergedStates, layoutStates.size, iconStates.size)
                    val defaultColor: Int =
                        tintList.getColorForState(
                            mergedStates,
                            tintList.defaultColor,
                        )
                    DrawableCompat.setTintList(
                        icon,
                        ColorStateList.valueOf(defaultColor),
                    )
                } else {
                    DrawableCompat.setTintList(icon, tintList)
                }
                // A null mode leaves the drawable's current tint mode in place.
                if (mode != null) {
                    DrawableCompat.setTintMode(icon, mode)
                }
            }
            // mutate() may return a new instance, and the view is updated only in that case. A
            // null icon is identical to the null drawable, so nothing is set.
            if (iconView.drawable !== icon) {
                iconView.setImageDrawable(icon)
            }
        }

        // Pairs a WorkSpec's id and generation into a WorkId; for example, id "a" at generation 2
        // becomes WorkId("a", 2).
        val WorkSpec.toTableInfo: WorkId
            get() = WorkId(
                id,
                generation,
            )

        // Resolves the attribute's resource id through ContextCompat first, which can load color
        // selector resources. getResourceId's default 0 marks an absent or non-resource value. In
        // that case, or when the lookup returns null, the holder's own getColorStateList decides.
        fun getColorStateListFromHolder(context: Context, holder: SceneProtocolRuleDao, index: Int): ColorStateList? {
            val colorValue: TypedArray = holder.typedArray as TypedArray
            if (colorValue.hasValue(index)) {
                val resourceId: Int = colorValue.getResourceId(index, 0)
                if (resourceId != 0) {
                    val tint: ColorStateList? = ContextCompat.getColorStateList(context, resourceId)
                    if (tint != null) {
                        return tint
                    }
                }
            }
            return holder.getColorStateList(index)
        }

        fun getColorStateListFromArray(
            context: Context,
            attributeValue: TypedArray,
            attrIndex: Int,
        ): ColorStateList? {
            // Uses the same lookup order as getColorStateListFromHolder, reading directly from the
            // given TypedArray.
            if (attributeValue.hasValue(attrIndex)) {
                val resourceId: Int = attributeValue.getResourceId(attrIndex, 0)
                if (resourceId != 0) {
                    val tint: ColorStateList? = ContextCompat.getColorStateList(context, resourceId)
                    if (tint != null) {
                        return tint
                    }
                }
            }
            return attributeValue.getColorStateList(attrIndex)
        }

        fun getDimensionPixelSize(context: Context, a: TypedArray, index: Int, defaultValue: Int): Int {
            val value = TypedValue()
            // A TYPE_ATTRIBUTE value is a theme attribute reference whose id sits in value.data,
            // so it is resolved against the context's theme. Any other value, or none, is read
            // directly with defaultValue as the fallback.
            return if (a.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                val first = context.getTheme().obtainStyledAttributes(intArrayOf(value.data))
                val baseSize: Int = first.getDimensionPixelSize(0, defaultValue)
                // The temporary TypedArray from obtainStyledAttributes is recycled before its
                // value is returned.
                first.recycle()
                baseSize
            } else {
                a.getDimensionPixelSize(index, defaultValue)
            }
        }

        fun getDrawableFromArray(context: Context, attributeValue: TypedArray, index: Int): Drawable? {
            // Tries PreferenceStore.getIconDrawable for a non-zero resource id first. It falls
            // back to the array's getDrawable when the attribute is missing, has no resource id,
            // or that call returns null.
            if (attributeValue.hasValue(index)) {
                val resourceId: Int = attributeValue.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = PreferenceStore.getIconDrawable(
                        context,
                        resourceId,
                    )
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return attributeValue.getDrawable(index)
        }

        fun getVersionCodeLong(info: PackageInfo): Long {
            // API 28 introduced the long version code; earlier releases have only the int
            // versionCode, which is widened here.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                VersionCodeReader.getLongVersionCode(
                    info,
                )
            } else {
                info.versionCode.toLong()
            }
        }

        fun getMessagingPrefs(context: Context): SharedPreferences {
            var context = context
            // Falls back to the given context when getApplicationContext() returns null.
            context = context.getApplicationContext() ?: context
            return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
        }

        fun equalsSafe(first: Any?, second: Any?): Boolean {
            // The identity check comes first, so two nulls are equal. Otherwise a null first
            // argument equals nothing, and equals decides the remaining cases.
            return first === second || first != null && first == second
        }

        // Stops at the first permission that is not granted, and an empty list returns true. A
        // null context throws IllegalArgumentException instead of returning false.
        fun hasAllPermissions(context: Context?, vararg permissions: String): Boolean {
            if (context == null) {
                throw IllegalArgumentException("Can't check permissions for null context")
            }
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        // Maps indexes 0 to 6 to scale types; any other index, such as -1 or 7, falls back to
        // CENTER, so the result is never null despite the nullable type.
        fun scaleTypeFromIndex(index: Int): ImageView.ScaleType? {
            when (index) {
                0 -> return ImageView.ScaleType.FIT_XY
                1 -> return ImageView.ScaleType.FIT_START
                2 -> return ImageView.ScaleType.FIT_CENTER
                3 -> return ImageView.ScaleType.FIT_END
                4 -> return ImageView.ScaleType.CENTER
                5 -> return ImageView.ScaleType.CENTER_CROP
                6 -> return ImageView.ScaleType.CENTER_INSIDE
                else -> return ImageView.ScaleType.CENTER
            }
        }

        fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
            // Trigger names are collected, and the cursor is closed, before any DROP runs, so the
            // schema does not change while sqlite_master is being read.
            val existingTriggers: MutableList<String?> = ArrayList()
            db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                while (cursor.moveToNext()) {
                    existingTriggers.add(cursor.getString(0))
                }
            }
            for (existingTrigger in existingTriggers) {
                // Only triggers with Room's FTS content-sync prefix are dropped; IF EXISTS keeps a
                // repeated drop from failing.
                if (existingTrigger!!.startsWith("room_fts_content_sync_")) {
                    db.execSQL("DROP TRIGGER IF EXISTS $existingTrigger")
                }
            }
        }

        /**
         * Returns `true` if the current device is configured with a large font scale (greater or equal
         * than 1.3)
         */
        fun isLargeFontScale(context: Context): Boolean {
            return context.getResources().getConfiguration().fontScale >= 1.3f
        }

        fun dispatchPermissionResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray,
            vararg receivers: Any?,
        ) {
            val granted = ArrayList<String>()
            val denied = ArrayList<String>()
            // permissions and grantResults are parallel arrays: grantResults[i] belongs to
            // permissions[i], so grantResults must be at least as long.
            for (i in permissions.indices) {
                val permission: String = permissions[i]
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission)
                } else {
                    denied.add(permission)
                }
            }
            for (receiver: Any? in receivers) {
                // For a PermissionHost receiver, granted permissions are recorded as true in
                // permissionResults. finish() runs once the recorded count equals the number
                // originally requested.
                if (granted.isNotEmpty() && receiver is PermissionHost) {
                    val callback: Permission = receiver as Permission
                    for (permission: String in granted) {
                        callback.permissionResults.put(permission, true)
                    }
                    val requested = callback.permissions
                    if (requested != null && callback.permissionResults.size == requested.size) {
                        callback.finish()
                    }
                }
                // Any denial is passed to handleDenied, even when some permissions were granted.
                if (denied.isNotEmpty() && receiver is PermissionHost) {
                    val callback: Permission = receiver as Permission
                    callback.handleDenied(denied)
                }
                // Annotated callbacks run only when the result is wholly granted, so a mixed or
                // empty result skips them. This branch does not check the receiver's type, and a
                // null receiver makes the !! throw.
                if (granted.isNotEmpty() && denied.isEmpty()) {
                    var receiverClazz: Class<*>? = receiver!!.javaClass
                    // A class whose name ends in "_" and that implements AndroidAnnotations'
                    // HasViews is treated as a generated subclass, so the search starts at its
                    // superclass. If that library is absent, the check is false.
                    val isReceiverViewAnnotated: Boolean =
                        receiver.javaClass.simpleName.endsWith("_") && (try {
                            Class.forName("org.androidannotations.api.view.HasViews")
                                .isInstance(receiver)
                        } catch (exception: ClassNotFoundException) {
                            false
                        })
                    if (isReceiverViewAnnotated) {
                        receiverClazz = receiverClazz!!.getSuperclass()
                    }
                    // Walks through every superclass, so annotated methods declared in any
                    // ancestor, private ones included, are found and may run once per matching
                    // declaration.
                    while (receiverClazz != null) {
                        val methods: Array<Method> = receiverClazz.getDeclaredMethods()
                        for (method in methods) {
                            method.getAnnotation(PermissionCallback::class.java)?.also { annotation ->
                                if (annotation.value == requestCode) {
                                    // Only parameterless methods may carry a matching
                                    // PermissionCallback; one with parameters aborts the whole
                                    // dispatch with a RuntimeException.
                                    if (method.parameterTypes.isNotEmpty()) {
                                        throw RuntimeException("Cannot execute method " + method.name + " because it is non-void method and/or has input parameters.")
                                    }
                                    // Access and invocation failures are swallowed, so an
                                    // exception thrown inside a callback never reaches the caller.
                                    try {
                                        if (!method.isAccessible) {
                                            method.isAccessible = true
                                        }
                                        method.invoke(receiver)
                                    } catch (ignored: IllegalAccessException) {
                                    } catch (e: InvocationTargetException) {
                                    }
                                }
                            }
                        }
                        receiverClazz = receiverClazz.getSuperclass()
                    }
                }
            }
        }
    }
}
