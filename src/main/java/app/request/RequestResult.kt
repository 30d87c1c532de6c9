/*
 * Carries one request's outcome. The constructor sets url, method, error and tag,
 * BaseRequest.buildResult fills the rest from the response, and isSuccess combines the flags.
 */
package app.request

import app.http.HttpException

class RequestResult(
    var url: String,
    var method: String,
    request: BaseRequest,
    throwable: Throwable?,
    val tag: Any?,
) {

    var successful = false
    /**
     * 已取消
     */
    var canceled: Boolean = false
    /**
     * Any throwable that is not already an HttpException is wrapped in one whose message is the
     * throwable's toString and whose cause is the throwable itself.
     */
    var error: HttpException? = throwable?.let {
        it as? HttpException ?: HttpException("$throwable", it)
    }
    val headers = HashMap<String, ArrayList<String>>()
    /**
     * Stays -1, and message stays empty, when no response was copied in.
     */
    var code = -1
    var message = ""
    var protocol = ""

    /**
     * 未取消并且没有异常并且服务器正常返回
     */
    val isSuccess: Boolean get() = !canceled && error == null && successful

    /**
     * The exception is shown only when error has a cause, as HttpException(CauseClass): cause
     * message; otherwise it prints null.
     */
    override fun toString(): String {
        val err = error

        return "{url=$url" +
                ", method=$method" +
                ", protocol=$protocol" +
                ", code=$code" +
                ", message=$message" +
                ", isCanceled=$canceled" +
                ", exception=${
                    err?.takeIf {
                        it.cause != null
                    }?.let {
                        val cause = it.cause!!
                        "${HttpException::class.java.simpleName}(${cause.javaClass.simpleName})" +
                                ": ${cause.message}"
                    }
                }" +
                "}"
    }

}
