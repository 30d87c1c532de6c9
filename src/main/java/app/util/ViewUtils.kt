/*
 * Combines abstract drag and text callbacks with static helpers for Bundle compatibility,
 * process-name lookup, app context access, geometry, duration formatting, drawables and a compact
 * hash table. The hash helpers work as a group. createHashArray picks byte, short or int storage
 * for the bucket table, and readHashEntry and writeHashEntry read and write it as unsigned ints.
 * findEntryIndex walks and unlinks chains held in a parallel next array, with mergeMaskedBits
 * rewriting links. Buckets and links store an entry index plus one, so zero marks an empty bucket
 * or the end of a chain.
 */
package app.util

import com.google.common.base.Objects

import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.WrappedDrawable

import androidx.core.os.BundleCompat

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.Process
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.view.View

import com.bumptech.glide.c_2
import com.syretor.android.framework.SyretorApplication

import alravio.free.vpn.proxy.ITop
import alravio.free.vpn.proxy.purchase.PurchaseActivity

import java.io.File

import kotlin.math.hypot

/**
 * Open callbacks default to doing nothing, and the drag ranges default to 0; subclasses implement
 * the abstract ones.
 */
abstract class ViewUtils {
    open fun onViewDragEnd() {}

    abstract fun onViewDragStateChanged(state: Int)
    open fun b() {}

    open fun c() {}

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)
    open fun onViewChildBound(child: View, index: Int) {}

    abstract fun onEdgeDrag(shape: Any, x: Float, y: Float)
    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)
    abstract fun onDraggingChanged(isDragging: Boolean)
    open fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {}

    abstract fun onAttachedChanged(isAttached: Boolean)
    abstract fun clampViewPositionHorizontal(child: View, newLeft: Int): Int
    abstract fun clampViewPositionVertical(child: View, newTop: Int): Int
    open fun getViewVerticalDragRange(): Int = 0
    open fun getViewHorizontalDragRange(child: View): Int = 0
    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean
    abstract fun wrapTransformation(method: TransformationMethod): TransformationMethod
    abstract fun isEnabledForDrag(): Boolean
    abstract fun filterInputs(filters: Array<InputFilter>): Array<InputFilter>

    companion object {

        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String, kClass: Class<*>): Any? {
            // From API 34 BundleCompat does the typed lookup; below that, the untyped value is
            // read and returned only if it is an instance of kClass, otherwise null.
            return if (Build.VERSION.SDK_INT >= 34) {
                BundleCompat.getParcelable(bundle, key, kClass)
            } else {
                @Suppress("DEPRECATION")
                val compat = bundle.getParcelable<Parcelable>(key)
                if (kClass.isInstance(compat)) compat else null
            }
        }

        @JvmStatic
        fun getProcessName(): String {
            val context = c_2.m()

            try {
                val runningApps =
                    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.runningAppProcesses

                // The process whose pid equals the current one gives the name; with no match, the
                // sharedUserId from the package lookup is tried next.
                if (runningApps != null && runningApps.isNotEmpty()) {
                    for (procInfo in runningApps) {
                        if (procInfo.pid == Process.myPid()) {
                            return procInfo.processName
                        }
                    }
                }
                val sharedUserId = with(com.bumptech.glide.d_2) { context.m(context.packageName) }.sharedUserId

                if (!sharedUserId.isNullOrEmpty()) return sharedUserId

            } catch (ignore: Exception) {
            }
            // Reached when neither lookup gives a name or any exception is thrown.
            return context.packageName
        }


        @JvmStatic
        fun getApplicationContext(): Context = (ITop.contextLazy.value as Context)

        @JvmStatic
        fun getAppContext(): Context = (ITop.contextLazy.value as Context)
        @JvmStatic
        fun getAppInstance(): ITop = (ITop.instanceLazy.value as ITop)
        @JvmStatic
        fun distance(x0: Float, y0: Float, x1: Float, y1: Float): Float = hypot((x1 - x0).toDouble(), (y1 - y0).toDouble()).toFloat()
        @JvmStatic
        fun maxDistanceToCorner(x: Float, y: Float, width: Float, height: Float) = when {
            distance(x, y, 0f, 0f) > distance(x, y, width, 0f) && distance(x, y, 0f, 0f) > distance(
                x, y, width, height
            ) && distance(x, y, 0f, 0f) > distance(x, y, 0f, height) -> distance(x, y, 0f, 0f)

            distance(x, y, width, 0f) > distance(x, y, width, height) && distance(x, y, width, 0f) > distance(
                x, y, 0f, height
            ) -> distance(x, y, width, 0f)

            distance(x, y, width, height) > distance(x, y, 0f, height) -> distance(x, y, width, height)

            else -> distance(x, y, 0f, height)
        }

        @JvmStatic
        fun createHashArray(scale: Int): Any {
            when {
                // highestOneBit equals scale only for powers of two, so 48 is rejected while 64
                // passes.
                scale < 2 || scale > 1 shl 30 || Integer.highestOneBit(scale) != scale -> throw IllegalArgumentException(
                    "must be power of 2 between 2^1 and 2^30: $scale"
                )
                // 256 or less gives a ByteArray, up to 65536 a ShortArray, larger an IntArray;
                // readHashEntry reads back unsigned, so a byte entry holds up to 255.
                scale <= 0x100 -> return ByteArray(scale)
                scale <= 0x10000 -> return ShortArray(scale)
            }
            return IntArray(scale)
        }

        @JvmStatic
        fun formatDuration(second: Int, isChinese: Boolean): String {
            var hour = 0
            var minute = 0
            // Example: 3725 gives hour 1 and remainder 125, then minute 2 and second 5, formatted
            // "  01:02:05  ", or "  01时02分05秒" when isChinese.
            var temp = second % 3600

            if (second >= 3600) {
                hour = second / 3600
                if (temp != 0) {
                    if (temp >= 60) {
                        minute = temp / 60
                        temp %= 60
                        if (temp == 0) temp = 0x00
                    } else minute = 0x00
                } else {
                    minute = 0x00
                    temp = 0x00
                }
            } else {
                // Under an hour the hour stays 0, so 75 becomes "  00:01:15  ".
                minute = second / 60
                temp = second % 60
                if (temp == 0) temp = 0x00
            }

            var str_hour = "" + hour
            var str_minute = "" + minute
            var str_second = "" + temp

            // Only single digits are padded, so 100 or more hours print with three digits.
            if (str_hour.length == 0x01) str_hour = "0" + hour
            if (str_minute.length == 0x01) str_minute = "0" + minute
            if (str_second.length == 0x01) str_second = "0" + temp

            // The plain form has two leading and two trailing spaces; the Chinese form only
            // leading ones.
            val format = "  " + "" + str_hour + if (isChinese) "时" else ":"
            val format1 = "" + str_minute + if (isChinese) "分" else ":"
            val format2 = "" + str_second + if (isChinese) "秒" else "  "

            return format + format1 + format2
        }

        @JvmStatic
        fun tintDrawable(drawable: Drawable, tint: Int) = DrawableCompat.setTint(drawable, tint)
        @JvmStatic
        fun unwrapDrawable(drawable: Drawable): Drawable? {
            if (drawable is WrappedDrawable) {
                // Removes one layer only; a wrapper nested inside another stays wrapped.
                return drawable.wrappedDrawable
            } else {
                return drawable
            }
        }

        @JvmStatic
        fun lerp(min: Float, max: Float, t: Float) = min * (1.0f - t) + max * t

        @JvmStatic
        fun startPurchaseActivity(context: Context, from: Int) {
            context.startActivity(Intent(context, PurchaseActivity::class.java).also { it.putExtra("from", from) })
        }


        @JvmStatic
        fun mergeMaskedBits( current: Int,  masked: Int,  mask: Int): Int {
            // Takes the bits of masked where mask is set and keeps current elsewhere: current
            // 0xF0, masked 0x0A, mask 0x0F gives 0xFA.
            return current and mask.inv() or (masked and mask)
        }


        @JvmStatic
        fun readHashEntry(index: Int, table: Any?): Int = when (table) {
            is ByteArray -> (table[index].toInt() and 0xFF)
            is ShortArray -> (table[index].toInt() and 0xFFFF)
            else ->  (table as IntArray)[index]
        }

        @JvmStatic
        fun writeHashEntry(table: Any?, index: Int, entry: Int) {
            // Values are truncated to the table's width, so they must fit its unsigned range.
            when (table) {
                is ByteArray -> table[index] = entry.toByte()
                is ShortArray -> table[index] = entry.toShort()
                else -> (table as IntArray)[index] = entry
            }
        }

        // Unlinks the entry matching key (and value, when values are given) from its bucket chain
        // and returns that entry's index, or -1 when there is none.
        @JvmStatic
        fun findEntryIndex(key: Any?, value: Any?, mask: Int, table: Any?, next: IntArray, k: Array<Any?>, v: Array<Any?>?): Int {
            // Scrambles the key's hashCode, with a null key hashing as 0.
            val hash = 0x1b873593 * Integer.rotateLeft((key?.hashCode() ?: 0) * -0x3361d2af, 15)
            // Low bits choose the bucket; the high bits are kept in each next entry so most wrong
            // entries are rejected before equals runs.
            val hashToSlot = hash and mask
            var slot = readHashEntry(hashToSlot, table)
            if (slot == 0) return -1

            val hashToMask = hash and mask.inv()
            var prevSlot = -1

            while (true) {
                // Stored values are index plus one, so decrementing gives the real entry index.
                slot--
                val entry = next[slot]
                if ((entry and mask.inv()) == hashToMask && Objects.equal(key, k[slot]) && (v == null || Objects.equal(
                        value, v[slot]
                    ))
                ) {
                    val r = entry and mask
                    // A matching chain head makes the bucket point at its successor; otherwise
                    // only the predecessor's link bits change and its hash bits stay.
                    if (prevSlot == -1) writeHashEntry(table, hashToSlot, r)
                    else next[prevSlot] = mergeMaskedBits(next[prevSlot], r, mask)
                    return slot
                }

                val nextSlot = entry and mask

                // A zero link ends the chain without a match.
                if (nextSlot == 0) return -1
                prevSlot = slot
                slot = nextSlot
            }
        }
    }
}
