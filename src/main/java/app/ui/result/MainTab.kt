package app.ui.result

/** The five pages of the main screen, in pager order. */
enum class MainTab {
    /**
     * The ordinal is the pager position, so reordering the constants moves the pages.
     */
    SERVER_LIST,
    SERVER_HISTORY,
    MAIN,
    APP_TOOL,
    ACCOUNT
}
