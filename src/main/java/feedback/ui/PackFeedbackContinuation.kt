/*
 * Holds suspension state for uploadAttachments. invokeSuspend saves the outcome in result, sets
 * the top bit of label, then calls uploadAttachments again with this frame and null or false for
 * the other arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package feedback.ui

import alravio.free.vpn.proxy.feedback.FeedbackPresenter
import java.io.File
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PackFeedbackContinuation(
	val presenter: FeedbackPresenter, bcontinuation: ContinuationImpl?) : ContinuationImpl(bcontinuation) {
	var file: File? = null
	var result: Any? = null
	var label: Int = 0

	public override fun invokeSuspend(`result`: Result<Any?>): Any? {
		this.result = `result`.value
		label = label or Int.MIN_VALUE
		return presenter.uploadAttachments(null, null, false, this)
	}
}
