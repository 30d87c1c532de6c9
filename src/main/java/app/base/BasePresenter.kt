package app.base

/** A presenter with the view ([callback]) it talks back to; set by the MVP screens when they create it. */
interface BasePresenter<V : EventCallback> {
    /**
     * Null while no view is attached.
     */
    var callback: V?
}
