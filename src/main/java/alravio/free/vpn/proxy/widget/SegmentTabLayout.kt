/*
 * Builds its tabs in setTabData and tracks the selection in currentTabIndex, the only selection
 * state. A click goes through onTabClick, which restyles the cells via setCurrentTab before
 * telling the listener. The listener is told only of clicks, never of calls to setCurrentTab.
 * Since setCurrentTab colours only existing children, it only shows after setTabData has made the
 * cells.
 */
package alravio.free.vpn.proxy.widget

import alravio.free.vpn.proxy.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A segmented tab bar: one text cell per title, the selected one filled with the indicator colour.
 * A click on a cell selects its tab, or reports a reselect when it is already selected.
 */
class SegmentTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnTabSelectListener {
        fun onTabSelect(position: Int)
        fun onTabReselect(position: Int)
    }

    var tabSelectListener: OnTabSelectListener? = null
    var isTabClickable = true
    var currentTabIndex = 0
        private set
    /**
     * These three colours are read once in init from the layout's attributes; the given defaults
     * apply when an attribute is absent, and no setter changes them later.
     */
    private val indicatorColor: Int
    private val textSelectColor: Int
    private val textUnselectColor: Int

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.SegmentTabLayout)
        indicatorColor = a.getColor(R.styleable.SegmentTabLayout_tl_indicator_color, Color.parseColor("#00FFB1"))
        textSelectColor = a.getColor(R.styleable.SegmentTabLayout_tl_textSelectColor, Color.BLACK)
        textUnselectColor = a.getColor(R.styleable.SegmentTabLayout_tl_textUnselectColor, Color.WHITE)
        a.recycle()
    }

    var currentTab: Int
        get() = currentTabIndex
        /**
         * The setter's JVM name would otherwise be setCurrentTab(int), clashing with the explicit
         * setCurrentTab function below.
         */
        @JvmName("assignCurrentTab") set(value) = setCurrentTab(value)

    fun setTabData(titles: Array<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.tag = index
            // The flag is read at click time, so setViewClickable affects tabs that already exist
            // without rebuilding them.
            tab.setOnClickListener { if (isTabClickable) onTabClick(index) }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Keeps the earlier selection when it is still in range. For example, index 3 with two
        // titles becomes 1. With no titles the bound is -1, lifted to 0, and the loop has no
        // children to colour.
        setCurrentTab(currentTabIndex.coerceAtMost(titles.size - 1).coerceAtLeast(0))
    }

    private fun onTabClick(index: Int) {
        if (currentTabIndex != index) {
            // The selection is applied first, so the listener already sees the new
            // currentTabIndex.
            setCurrentTab(index)
            tabSelectListener?.onTabSelect(index)
        } else {
            tabSelectListener?.onTabReselect(index)
        }
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        tabSelectListener = listener
    }

    fun setCurrentTab(index: Int) {
        currentTabIndex = index
        for (i in 0 until childCount) {
            // The cast holds because setTabData first removes every view and then adds only
            // TextViews.
            val tab = getChildAt(i) as TextView
            // The index is not range-checked: one outside the children is stored and leaves every
            // cell unselected.
            val selected = i == index
            tab.setTextColor(if (selected) textSelectColor else textUnselectColor)
            tab.background = if (selected) GradientDrawable().apply { setColor(indicatorColor) } else null
        }
    }

    fun setViewClickable(clickable: Boolean) {
        isTabClickable = clickable
    }
}
