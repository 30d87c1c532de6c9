package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The main screen's pager adapter: one page per fragment of [fragments], in that order. */
class DeferredFragmentAction(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = fragments.size

    /**
     * Pages are the list's own fragment instances. position lies in 0 until fragments.size, as
     * getItemCount reports.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
