package alravio.free.vpn.proxy.about

import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J35: the contributors screen lists the names of R.array.contributors, one row each. */
@RunWith(RobolectricTestRunner::class)
class ContributorsActivityTest {
    @Test
    fun listsContributors() {
        val activity = Robolectric.buildActivity(ContributorsActivity::class.java).setup().get()
        val adapter = activity.binding.contributorsList.adapter!!
        val names = activity.resources.getStringArray(alravio.free.vpn.proxy.R.array.contributors)
        assertEquals(names.size, adapter.itemCount)
        val holder = adapter.createViewHolder(FrameLayout(activity), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals(names[0], (holder.itemView as TextView).text.toString())
    }
}
