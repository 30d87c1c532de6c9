/*
 * Pairs a row's view binding with the lambda BaseListAdapter calls to bind it at a position.
 */
package view.adapters

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingViewHolder(
  val binding: ViewBinding,
  val onBind: (BindingViewHolder, position: Int) -> Any?
) : RecyclerView.ViewHolder(binding.root) {

  companion object {
    const val DEFAULT_VIEW_TYPE = 0
  }
}
