/*
 * Holds a thumbnail item's binding for the recycler, using its root layout as the item view.
 */
package feedback.ui

import alravio.free.vpn.proxy.databinding.FbThumbnailItemLayoutBinding
import androidx.recyclerview.widget.RecyclerView

class ThumbnailViewHolder(val viewContainer: FbThumbnailItemLayoutBinding) : RecyclerView.ViewHolder(viewContainer.rootLayout) {
}
