package dialog

/** What an update download tells when it failed: the dialog offering a retry. */
interface UpdateFailureHandler {
    /**
     * errMessage is the failure text the dialog shows.
     */
    fun showUpdateFailureDialog(errMessage: String)
}
