/*
 * Serves two kinds of list, depending on which constructor was used. Mode 0 inflates layoutId rows
 * and hands each item to a caller-supplied binder, while mode 1 shows feedback image thumbnails
 * followed by an add-picture slot. The untyped context and owner fields hold different objects in
 * each mode, so every cast in the adapter depends on mode being checked first.
 */
package app.vpn.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemClickListener
import com.syretor.android.framework.uix.activity.SyretorVBAppCompatActivity
import feedback.ui.ThumbnailItem
import feedback.ui.ThumbnailViewHolder
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.FbThumbnailItemLayoutBinding
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import kotlin.math.min

class ThumbnailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val context: Any
    val owner: Any
    val mode: Int
    val layoutId: Int
    val items: ArrayList<Any?>

    constructor(
        context: SyretorVBAppCompatActivity<*>,
        layoutId: Int,
        items: ArrayList<Any?>,
        binder: (View, Any?) -> Unit
    ) {
        this.mode = 0

        this.context = context
        this.layoutId = layoutId

        this.items = items

        this.owner = binder
    }

    constructor(controller: FeedbackActivity, context: FeedbackActivity) {
        this.mode = 1

        this.context = LayoutInflater.from(context)
        this.items = arrayListOf()

        // In mode 1, layoutId is reused as the slot cap of 3 rather than as a layout.
        this.layoutId = 3

        this.owner = controller
    }

    override fun getItemCount(): Int {
        return if (mode == 0) {
            items.size
        } else {
            // Adds one slot for adding a picture, with a cap: 0 items give 1 slot, 2 give 3, and 3
            // give 3, at which point the add slot disappears.
            min(items.size + 1, this.layoutId)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mode == 0) {
            val viewHolder = holder as InitViewHolder
            val item = items[position]
            viewHolder.binder.invoke(viewHolder.view, item)
        } else {
            val viewHolder = holder as ThumbnailViewHolder
            // Positions past the end of the list read null and render the add-picture slot with
            // its close button hidden.
            val item = items.getOrNull(position) as ThumbnailItem?
            val binding = viewHolder.viewContainer

            if (item == null) {
                binding.thumbnail.setImageResource(R.drawable.ic_btn_addpic_normal)
                binding.thumbnailClose.visibility = View.INVISIBLE
            } else {
                binding.thumbnail.setImageBitmap(item.bitmap)
                binding.thumbnailClose.visibility = View.VISIBLE
                // The close button is wired only on filled slots and targets this adapter, while
                // the thumbnail click below targets the owning activity on every slot.
                binding.thumbnailClose.setOnClickListener(
                    ItemClickListener(
                        1,
                        this,
                        viewHolder
                    )
                )
            }

            binding.thumbnail.setOnClickListener(
                ItemClickListener(
                    2,
                    owner as FeedbackActivity,
                    viewHolder
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (mode == 0) {
            val itemView = LayoutInflater.from(context as SyretorVBAppCompatActivity<*>).inflate(
                layoutId, parent, false
            )
            // owner is the binder lambda only in mode 0, so this unchecked cast holds only there.
            InitViewHolder(itemView, owner as (View, Any?) -> Unit)
        } else {
            val binding = FbThumbnailItemLayoutBinding.inflate(
                context as LayoutInflater, parent, false
            )
            ThumbnailViewHolder(binding)
        }
    }

    /**
     * Rebinds every row; changes to items are not observed, so call this after editing the list.
     */
    fun notifyChanged() = notifyDataSetChanged()
}
