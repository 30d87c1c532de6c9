/*
 * Holds an item view and the binder that ThumbnailAdapter calls in mode 0.
 */
package app.vpn.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class InitViewHolder(
    val view: View,
    val binder: (View, Any?) -> Unit
) : RecyclerView.ViewHolder(view) {

}
