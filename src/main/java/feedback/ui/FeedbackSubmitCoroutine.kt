/*
 * Runs one feedback submission as a two-argument suspend lambda. create copies the captured
 * activity, subject, message and attachment ref into a new instance, and invoke builds that
 * instance and starts invokeSuspend. On the first pass, label 0 gathers the thumbnail uris, the
 * log choice and the attachment, then calls sendFeedback. A suspended result is passed up, and on
 * resume label 1 only rethrows a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package feedback.ui

import kotlinx.coroutines.CoroutineScope
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.feedback.FeedbackPresenter
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

class FeedbackSubmitCoroutine(
	val activity: FeedbackActivity, val subject: String, val message: String, val attachmentRef: Ref.ObjectRef<*>, continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
	var label: Int = 0

	public override fun create(`object`: Any?, completion: Continuation<*>): Continuation<Unit> {
		return FeedbackSubmitCoroutine(activity, subject, message, attachmentRef, completion as Continuation<Any?>) as Continuation<Unit>
	}

	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1 as CoroutineScope, p2 as Continuation<*>) as FeedbackSubmitCoroutine).invokeSuspend(Result.success(Unit))
	}

	public override fun invokeSuspend(result: Result<Any?>): Any? {
		val suspended = COROUTINE_SUSPENDED
		when (this.label) {
			0 -> {
				result.getOrThrow()
				val thumbnails = this.activity.mThumbnailAdapter.items.map { it.uri }
				// Logs go with every type but the first.
				val includeLogs = this.activity.mTypeAdapter.spinner.selectedItemPosition != 0
				val presenter = this.activity.presenter as FeedbackPresenter
				val attachment = attachmentRef.element as String?
				this.label = 1
				if (presenter.sendFeedback(activity, subject, message, attachment, thumbnails, includeLogs, this) === suspended) {
					return suspended
				}
			}
			1 -> result.getOrThrow()
			else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
		}
		return Unit
	}
}
