package app.split

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import alravio.free.vpn.proxy.widget.SwitchButton

/** A row of the split-tunnelling app list: the app's icon and name, its switch and the whole row. */
class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Set after construction; reading any of these before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var icon: ImageView
    lateinit var name: TextView
    lateinit var checkbox: SwitchButton
    lateinit var itemLayout: LinearLayout
}
