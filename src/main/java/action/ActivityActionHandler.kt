package action

/** The click handlers that DebouncedClickListener's five-click modes (4 and up) pass on to. */
typealias ActivityActionHandler = android.view.View.OnClickListener
