package app.base

/** The view side of the app's MVP screens: what a presenter talks back to. */
interface EventCallback

/** The name BaseMessagePresenter gives the view it talks back to. */
typealias PresenterView = EventCallback
