package feedback.ui

import alravio.free.vpn.proxy.databinding.FbThumbnailItemLayoutBinding
import x0.W_2

/**
 * Holds the inflated binding so the adapter can reach the views of each row.
 */
class ThumbnailViewHolder(val viewContainer: FbThumbnailItemLayoutBinding) : W_2(viewContainer.rootLayout) {
}
