package app.ui

/** The row-click hook a list screen gives its adapter; [owner] is that screen, [kind] names the call site. */
class ClickListener(val owner: Any?, val kind: Int)
