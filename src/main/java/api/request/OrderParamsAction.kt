/*
 * Fills a JSON order request: order_origin is always 1, and email and password are added only when
 * both are non-empty.
 */
package api.request

import org.json.JSONObject

class OrderParamsAction(private val gpType: Int, private val orderInfo: String, private val email: String, private val password: String) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        val json = p as JSONObject
        json.put("order_origin", 1)
        json.put("order_info", orderInfo)
        if (!email.isEmpty() && !password.isEmpty()) {
            json.put("email", email)
            json.put("password", password)
        }
        json.put("gpType", gpType)
        return Unit
    }
}
