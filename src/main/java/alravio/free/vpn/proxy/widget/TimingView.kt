/*
 * Shows a running seconds counter as styled text. The count starts from the second attribute, is
 * formatted by ViewUtils.formatDuration, and is rendered through setContent, which wraps
 * characters in TimeBadgeSpan. A main-thread Handler drives a self-reposting runnable that adds
 * one second per tick between attach and detach. The count therefore pauses while the view is
 * detached and resumes from its current value on reattach.
 */
package alravio.free.vpn.proxy.widget

import app.support.TimeBadgeSpan

import app.util.ViewUtils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import alravio.free.vpn.proxy.R

@SuppressLint("CustomViewStyleable")
class TimingView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so the same instance is both posted and later removed, since removeCallbacks matches
     * by this reference.
     */
    private val runnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                second++
                setContent(ViewUtils.formatDuration(second, isDividerText))
                // The runnable reposts itself every second while the view is attached: attach
                // starts it and detach removes it.
                handler.postDelayed(this, 1000L)
            }
        }
    }
    private val dividerColor: Int
    /**
     * Elapsed count in seconds; it starts from the attribute value rather than zero and is never
     * reset here.
     */
    private var second: Int
    private val isDividerText: Boolean
    private val isVerticalCenter: Boolean
    private val dividerDistance: Float
    private val dividerTextSize: Float

    /**
     * Wraps each of characters 2 through 9 in its own TimeBadgeSpan and leaves the first two
     * plain; the formatted string must be at least 10 characters long, or setSpan throws.
     */
    private fun setContent(content: String) {
        val contentSb = SpannableStringBuilder(content)
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            2,
            3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            3,
            4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            5,
            6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            6,
            7,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            8,
            9,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            9,
            10,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            4,
            5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSb.setSpan(
            TimeBadgeSpan(
                dividerTextSize, dividerColor, dividerDistance, isVerticalCenter
            ),
            7,
            8,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Assigning the builder replaces the previous text and its spans in one step.
        text = contentSb
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first tick comes one second after attach, so the starting value stays on screen for
        // a full second.
        handler.postDelayed(runnable, 1000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(runnable)
    }

    /**
     * The returned count includes the starting attribute value.
     */
    fun getSecondTime() = second

    /**
     * Runs after the handler and runnable are declared, and every field that setContent reads is
     * assigned before the final call here.
     */
    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.Timing)
        dividerColor = ta.getColor(R.styleable.Timing_dividerColor, Color.parseColor("#8A000000"))
        second = ta.getInteger(R.styleable.Timing_second, ZERO)
        isDividerText = ta.getBoolean(R.styleable.Timing_isDividerText, false)
        isVerticalCenter = ta.getBoolean(R.styleable.Timing_isVerticalCenter, true)
        dividerDistance = ta.getDimension(
            R.styleable.Timing_dividerDistance,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 25f, context.resources.displayMetrics
            )
        )
        dividerTextSize = ta.getDimension(
            R.styleable.Timing_dividerTextSize,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 24f, context.resources.displayMetrics
            )
        )
        // Releases the TypedArray once all attributes have been read.
        ta.recycle()
        setContent(ViewUtils.formatDuration(second, isDividerText))
    }

    companion object {
        const val ZERO = 0
    }
}
