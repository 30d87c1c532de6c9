package app.bitmap

import android.graphics.Bitmap

/** Hands out bitmaps of a size and config, to decode into. */
interface BitmapFactoryAdapter {
    /**
     * The returned bitmap must match width, height and config, because callers decode into it.
     */
    fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
}
