package feedback.ui

import app.base.EventCallback

/** The feedback screen as its presenter sees it: the send button's state and the submit result. */
interface FeedbackEventReceiver : EventCallback {
    fun updateSendButtonState()

    fun showSubmitResult(success: Boolean)

    /** The form changed: re-check whether it can be sent. */
    fun onInputChanged() = updateSendButtonState()

    /**
     * Success and failure both go through showSubmitResult, so an implementer overrides only that.
     */
    fun onSubmitSuccess() = showSubmitResult(true)

    fun onSubmitFail() = showSubmitResult(false)
}
