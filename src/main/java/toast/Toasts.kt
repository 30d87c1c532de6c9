/*
 * Shows text briefly over the given context as a short toast.
 */
package toast

import android.content.Context
import android.widget.Toast

object Toasts {
    @JvmStatic
    fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
