package app.guide

/** One page of the guide: its picture, title and text. */
data class GuideItem(val imageRes: Int, val titleRes: Int, val contentRes: Int)
