package app.pooling

import android.view.View
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

/**
 * Holds the tag ids used for pooling container listeners and the walk over a view tree.
 */
object PoolingContainerHelper {
	/**
	 * Visits [view] and all of its descendants, attaching an empty [ListenerHolder] tag
	 * to each view that has none yet.
	 *
	 * @param view top level View to walk
	 */
	fun notifyPoolingContainerRelease(view: View) {
		// Views are produced lazily, so each view is visited as the walk reaches it.
		val views = view.allViews
		for (curView in views) {
			// A holder is attached even when it stays empty, so later lookups on this view reuse
			// it.
			val listenerHolder = curView.getTag(listenerHolderTagId) as ListenerHolder?
				?: ListenerHolder().apply {
					curView.setTag(listenerHolderTagId, this)
				}
			val listeners = listenerHolder.listeners
			val lastIndex = listeners.lastIndex
			if (-1 < lastIndex) {
				// Registered entries are notified from last to first.
				for (i in lastIndex downTo 0) {
					(listeners[i] as PoolingContainerListener).onRelease()
				}
			}
		}
	}

	val listenerHolderTagId: Int
		get() = R.id.pooling_container_listener_holder_tag

	val isPoolingTagId: Int
		get() = R.id.is_pooling_container_tag

}
