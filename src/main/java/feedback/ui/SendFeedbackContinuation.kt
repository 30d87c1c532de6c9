/*
 * Holds suspension state for sendFeedback. invokeSuspend saves the outcome in result, sets the top
 * bit of label and calls sendFeedback again with this frame and empty arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package feedback.ui

import alravio.free.vpn.proxy.feedback.FeedbackPresenter
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SendFeedbackContinuation(
	val presenter: FeedbackPresenter, bcontinuation: ContinuationImpl?) : ContinuationImpl(bcontinuation) {
	var result: Any? = null
	var label: Int = 0

	public override fun invokeSuspend(`result`: Result<Any?>): Any? {
		this.result = `result`.value
		label = label or Int.MIN_VALUE
		return presenter.sendFeedback(null, null, null, null, null, false, this)
	}
}
