package feedback.ui

import android.graphics.Bitmap
import android.net.Uri

/**
 * The uri is used to find repeated picks; the bitmap is null until a thumbnail exists.
 */
data class ThumbnailView constructor(var uri: Uri, var bitmap: Bitmap?)
