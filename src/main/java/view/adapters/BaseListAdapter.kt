/*
 * Base adapter for rows held in BindingViewHolders. Each bind clears the root's click listener and
 * runs the holder's onBind lambda. It then adds a default ItemClickListener only if the lambda set
 * none. Items sit in an untyped list that replaceItems swaps wholesale. The first getItemViewType
 * call sets up PreferenceStore with the context's resources.
 */
package view.adapters

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemClickListener
import prefs.PreferenceStore

abstract class BaseListAdapter(
  val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  val inflater: LayoutInflater = LayoutInflater.from(context)

  var items: ArrayList<Any> = ArrayList()

  private var resourcesInitialized = false

  init {
    val initialData = emptyList<Any>()
    if (initialData.isNotEmpty()) {
      items.addAll(initialData)
    }
  }

  final override fun getItemCount(): Int {
    return items.size
  }

  fun getItem(position: Int): Any {
    // The position wraps around the list, so position 5 in a 3-item list returns index 2. An empty
    // list throws ArithmeticException.
    return items[position % items.size]
  }

  override fun getItemViewType(position: Int): Int {
    // Setup runs once per adapter instance, and every row reports view type 0.
    if (!resourcesInitialized) {
      resourcesInitialized = true

      val resources = context.resources
      PreferenceStore.setup(context, resources)
    }

    return 0
  }

  fun replaceItems(list: List<Any>) {
    // Empty input removes all rows with a range-removal notice. Filling an empty list, or any
    // other replacement, triggers a full refresh.
    if (list.isEmpty()) {
      val count = items.size
      if (count > 0) {
        items.clear()

        notifyItemRangeRemoved(0, count)
      }
    } else if (items.isEmpty()) {
      items.addAll(list)

      notifyDataSetChanged()
    } else {
      items.clear()
      items.addAll(list)

      notifyDataSetChanged()
    }
  }

  final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val bindingHolder = holder as BindingViewHolder
    val binding = bindingHolder.binding

    // Clearing first stops a recycled row from keeping its previous listener, so the check below
    // sees only what onBind set.
    binding.root.setOnClickListener(null)

    bindingHolder.onBind.invoke(bindingHolder, position)
    if (!binding.root.hasOnClickListeners()) {
      binding.root.setOnClickListener(ItemClickListener(7, this, bindingHolder))
    }
  }

  companion object {
    fun setItemsFromArray(adapter: BaseListAdapter, vararg list: Any) {
      adapter.replaceItems(list.asList())
    }
  }
}
