/*
 * Lists the names of a string-array resource in a RecyclerView backed by an inline adapter. The
 * names are read once in onCreate. Each row's view and name are handed to ComparatorFactory(8) for
 * binding.
 */
package alravio.free.vpn.proxy.about

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.BaseVBActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityContributorsBinding
import alravio.free.vpn.proxy.databinding.ItemContributorsBinding
import app.download2.ComparatorFactory

/** The contributors screen the about page opens: one row per name of R.array.contributors. */
class ContributorsActivity : BaseVBActivity<ActivityContributorsBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.backButton.setBackPressOnClick()
        val names = resources.getStringArray(R.array.contributors)
        binding.contributorsList.layoutManager = LinearLayoutManager(this)
        // The item count is the array's size, which is fixed once onCreate has read it.
        binding.contributorsList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = names.size

            // The row is inflated with attachToParent false because RecyclerView attaches rows
            // itself.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(ItemContributorsBinding.inflate(layoutInflater, parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Every row goes through the same ComparatorFactory kind, 8, with the name at its
                // position.
                ComparatorFactory(8)(holder.itemView, names[position])
            }
        }
    }

    companion object {
        const val INIT_MARKER = 0
    }
}
