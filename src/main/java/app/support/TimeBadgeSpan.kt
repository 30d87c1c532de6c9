/*
 * ReplacementSpan that draws each character on a badge bitmap with its label centred, except the
 * characters at indices 4 and 7, which are drawn as plain text. getSize reserves the measured
 * width plus 10 pixels for those two and plus fallbackWidth for the others. Text is drawn with
 * this span's own paint; the paint passed in draws only the bitmap and supplies the badge's
 * vertical metrics. With enabled false nothing is drawn, but the space is still reserved.
 */
package app.support

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan
import android.util.TypedValue

import com.syretor.android.framework.ContextProvider

import alravio.free.vpn.proxy.R

class TimeBadgeSpan(
    textSize: Float,
    color: Int,
    val fallbackWidth: Float,
    val enabled: Boolean
) : ReplacementSpan() {
    /**
     * Density conversion truncates to whole pixels.
     */
    val iconHeight = 38f.resolveDp()
    val iconWidth = 31f.resolveDp()
    /**
     * Twelve sp in pixels; used only to shift the label left from the badge centre.
     */
    val labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, ContextProvider.mContext.resources.displayMetrics)
    val paint = TextPaint().apply { this.color = color; this.textSize = textSize; isAntiAlias = true }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val bitmap = BitmapFactory.decodeResource(ContextProvider.mContext.resources, R.mipmap.time_bg)
        if (!enabled) return
        val label = text.subSequence(start, end)
        val logicPaint = this.paint
        // Characters at index 4 and 7 are drawn as plain text, the others on the badge bitmap.
        if (start == 4 && end == 5 || start == 7 && end == 8) {
            val metrics = logicPaint.fontMetricsInt
            // Moves the baseline so the text's middle, (ascent+descent)/2, meets the line's
            // middle, e.g. ascent -30, descent 8, y 40, top 0, bottom 50 gives (58/2 - 25) = 4 and
            // a baseline of 36, drawn 3dp left of x.
            canvas.drawText(label.toString(), x - 3f.resolveDp(), (y - ((metrics.ascent + y + y + metrics.descent) / 2 - (top + bottom) / 2)).toFloat(), logicPaint)
        } else {
            val metrics = paint.fontMetrics
            // Centres the badge height in the ascent-to-descent box, e.g. ascent -30, descent 8, y
            // 40, height 38 gives a top of 10.
            val drawY = metrics.ascent + y + (metrics.descent - metrics.ascent - iconHeight) / 2
            canvas.drawBitmap(bitmap, null, RectF(x, drawY, x + iconWidth, drawY + iconHeight), paint)
            val labelMetrics = logicPaint.fontMetrics
            // Horizontal placement uses half of labelSize, not the measured width; vertically the
            // text's top-to-bottom height is centred in the badge.
            canvas.drawText(label.toString(), x + iconWidth / 2 - labelSize / 2f, drawY + (iconHeight - (labelMetrics.bottom - labelMetrics.top)) / 2f - labelMetrics.top, logicPaint)
        }
    }
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        val label = text.subSequence(start, end)
        val logicPaint = this.paint
        // The extra 10 is in raw pixels, not dp.
        return if (start == 4 && end == 5) (logicPaint.measureText(label.toString()) + 10f).toInt()
        else if (start == 7 && end == 8) (logicPaint.measureText(label.toString()) + 10f).toInt()
        else (logicPaint.measureText(label.toString()) + fallbackWidth).toInt()
    }

    private fun Float.resolveDp(): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, ContextProvider.mContext.resources.displayMetrics).toInt()
}
