package app.bitmap

import android.graphics.Bitmap

/** Takes back a bitmap that is no longer used. */
interface BitmapRecycler {
    /**
     * The caller must not use the bitmap after handing it here.
     */
    fun recycleBitmap(bitmap: Bitmap)
}
