package feedback.ui

import android.graphics.Bitmap
import android.net.Uri

/** A picture picked for a feedback: where it is, and its thumbnail. */
class ThumbnailItem(var uri: Uri, var bitmap: Bitmap)
