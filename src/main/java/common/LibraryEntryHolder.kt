package common

/**
 * The owner of the rating guide's feedback list: the screen it shows on ([activity]) and the guide whose popup a
 * choice closes ([ratingGuide]).
 */
class LibraryEntryHolder(val activity: Any, val ratingGuide: Any, kind: Int, restarted: Boolean)
