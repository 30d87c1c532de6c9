package alravio.free.vpn.proxy.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.pager.PageChangeDispatcher
import app.ui.pager.PurchaseExplainAdapter

/**
 * A looping pager: [viewPager] shows the pages of the adapter given to [setAdapter] with one extra page before
 * them (a copy of the last) and one after (a copy of the first), so that a drag past either end goes on at the
 * other end ([PageChangeDispatcher] kind 0 jumps back onto the real pages, [PurchaseExplainAdapter] kind 0 maps
 * the positions).
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val viewPager = ViewPager2(context)
    private val loopAdapter = PurchaseExplainAdapter(this)

    /** The pages added around the real ones, one at each end. */
    val extraPageCount = 2

    /** The pager position of the first real page. */
    val startPosition = 1

    var currentPosition = startPosition

    /** Set while the user drags over real pages (not while the pager jumps between the copies and the real pages). */
    var isScrolled = false

    /** How long a smooth scroll to the next page takes, in milliseconds. */
    var scrollDuration = 800

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.registerOnPageChangeCallback(PageChangeDispatcher(this, 0))
    }

    /** Shows [adapter]'s pages, starting on the first. */
    fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        loopAdapter.wrapped = adapter
        viewPager.adapter = loopAdapter
        // One page, or none, gets no loop and starts at position 0.
        currentPosition = if (getRealCount(this) > 1) startPosition else 0
        showPager(currentPosition)
    }

    fun getCurrentPager(): Int = currentPosition

    /**
     * Jumps to the position without animation.
     */
    fun showPager(position: Int) = viewPager.setCurrentItem(position, false)

    /** The real page a pager position shows: the copies at the ends show the last and the first page. */
    fun toRealPosition(position: Int): Int {
        val count = getRealCount(this)
        if (count <= 1) return position
        // Example with 3 real pages: position 0 (the copy of the last) maps to 2, positions 1 to 3
        // map to 0 to 2, and position 4 (the copy of the first) maps to 0.
        return ((position - startPosition) % count + count) % count
    }

    companion object {
        /** The number of real pages. */
        @JvmStatic
        fun getRealCount(banner: Banner): Int = (banner.loopAdapter.wrapped as RecyclerView.Adapter<*>?)?.itemCount ?: 0
    }
}
