/*
 * Runs a posted view action on the captured target, only if the presenter has not cleared its view
 * meanwhile.
 */
package app.base

import kotlinx.coroutines.CoroutineScope

class NotifyActionLambda(
    val presenter: BaseMessagePresenter,
    val action: (PresenterView) -> Any?,
    val target: PresenterView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (presenter.target != null) {
            action(target)
        }
    }
}
