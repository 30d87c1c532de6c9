/*
 * Vertical LinearLayoutManager whose measure pass sizes the list from its first row instead of
 * measuring each row.
 */
package alravio.free.vpn.proxy.main.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CityListLinearLayoutManager : LinearLayoutManager {
    /**
     * Passes a null context with vertical orientation and no reversed layout.
     */
    protected constructor() : super(null, LinearLayoutManager.VERTICAL, false)

    // Sizes the list to the first item's height times the item count
    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        val itemCount = state.itemCount
        if (itemCount > 0) {
            val v = recycler.getViewForPosition(0)
            // The first row is measured with an unspecified height so it reports its natural size;
            // for example, 48px rows times 10 items give 480px, which assumes every row shares
            // that height.
            v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            setMeasuredDimension(
                View.MeasureSpec.getSize(widthSpec),
                v.measuredHeight * itemCount
            )
        } else {
            // An empty list falls back to the default measurement.
            super.onMeasure(recycler, state, widthSpec, heightSpec)
        }
    }
}
