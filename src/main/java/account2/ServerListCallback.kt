package account2

import app.dialog.PromptDialog

/**
 * The server list's answer to the reward-video offer (kind 1). Ads are not part of this build, so
 * there is no video to play: the offer is only closed.
 */
class ServerListCallback(private val fragment: ServerListFragment, private val kind: Int) : (PromptDialog) -> Unit {
    override fun invoke(dialog: PromptDialog) {
        // fragment and kind are never read: every kind only closes the dialog.
        dialog.dismiss()
    }
}
