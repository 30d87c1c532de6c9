/*
 * Decorates a RecyclerView of products. It adds a gap below every item except the last and draws a
 * discount badge with a "-N%" label beside each item whose discount is 1 to 99. The badge is drawn
 * at the right edge, or rotated at the left edge when language equals "ar". Adapter positions
 * index directly into items, so the list must match the adapter's order; positions past its end
 * are skipped.
 */
package purchase.ui

import androidx.core.content.ContextCompat
import billing.product.ProductConfig
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.purchase.PurchaseActivity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DiscountBadgeDecoration(context: PurchaseActivity, val items: ArrayList<ProductConfig>) : RecyclerView.ItemDecoration() {
    /**
     * An 8dp gap converted to pixels, used as the bottom offset of every item but the last.
     */
    private val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, context.resources.displayMetrics)
    /**
     * The badge starts 22dp inside the child's right edge.
     */
    private val rightOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, context.resources.displayMetrics)
    /**
     * The rotated badge starts 22dp outside the child's left edge.
     */
    private val leftOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, context.resources.displayMetrics)
    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.color_white)
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16F, context.resources.displayMetrics)
    }
    /**
     * One Rect is reused for every label measurement instead of a new one per item.
     */
    private val textBounds = Rect()
    /**
     * Decoded once per decoration and shared by every badged item.
     */
    private val badgeBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.bg_tips_discount)
    private val language = com.bumptech.glide.c_2.l()

    override fun getItemOffsets(outRect: Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The last adapter position gets no bottom gap. An adapter must be attached, since
        // adapter!! throws otherwise.
        if (parent.getChildAdapterPosition(view) != parent.adapter!!.itemCount - 1) {
            outRect.bottom = spacing.toInt()
        }
    }

    /**
     * onDraw paints before the child views, so opaque item content over the same area covers the
     * badge.
     */
    override fun onDraw(canvas: Canvas, parent: androidx.recyclerview.widget.RecyclerView, state: RecyclerView.State) {
        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children being removed or not yet bound report NO_POSITION (-1) and are skipped.
            if (position < 0) continue

            try {
                if (position >= items.size) continue
                val descriptor = items[position]
                // The label shows 100 minus the stored discount, so a discount of 80 draws "-20%";
                // values of 0 and 100 draw no badge.
                if (descriptor.product.discount in 1..99) {
                    val rtl = language == "ar"
                    // Arabic layouts draw the badge rotated at the item's left edge.
                    if (rtl) {
                        val left = child.left - leftOffset
                        // The vertical position uses child.height, the same as the right-edge
                        // branch.
                        val top = child.top + child.height / 2 - badgeBitmap.height
                        // The rotated copy is created anew on every draw pass for each badged
                        // item.
                        val matrix = Matrix()
                        matrix.setRotate(270F)
                        val rotatedBitmap = Bitmap.createBitmap(badgeBitmap, 0, 0, badgeBitmap.width, badgeBitmap.height, matrix, false)
                        canvas.drawBitmap(rotatedBitmap, left, top.toFloat(), bitmapPaint)

                        // "%%" emits a literal percent sign after the number.
                        val discountText = String.format("-%s%%", 100 - descriptor.product.discount)
                        textPaint.getTextBounds(discountText, 0, discountText.length, textBounds)
                        // Centres the label within the unrotated badge width; for example, a 100px
                        // badge and 40px text put the text 30px in from the badge's left.
                        val textLeft = child.left - leftOffset + (badgeBitmap.width - textBounds.width()) / 2
                        // The badge spans from the child's centre minus its height up to the
                        // centre, so this baseline sits near the badge's middle. For example, top
                        // 0, height 200, badge 60 and text 20 give 100 - 30 + 10 = 80.
                        val textBaseline = child.top + child.height / 2F - badgeBitmap.height / 2 + textBounds.height() / 2
                        canvas.drawText(discountText, textLeft, textBaseline, textPaint)
                    } else {
                        // The badge's bottom edge lines up with the child's vertical centre.
                        val top = child.top + child.height / 2 - badgeBitmap.height
                        canvas.drawBitmap(badgeBitmap, child.right - rightOffset, top.toFloat(), bitmapPaint)
                        val discountText = String.format("-%s%%", 100 - descriptor.product.discount)
                        textPaint.getTextBounds(discountText, 0, discountText.length, textBounds)
                        val textLeft = child.right - rightOffset + (badgeBitmap.width - textBounds.width()) / 2
                        val textBaseline = child.top + child.height / 2F - badgeBitmap.height / 2 + textBounds.height() / 2
                        canvas.drawText(discountText, textLeft, textBaseline, textPaint)
                    }
                }
            } catch (error: Exception) {
                // A failure on one item is printed, and drawing continues with the next child.
                error.printStackTrace()
            }
        }
    }
}
