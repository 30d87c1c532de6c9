package app.server

import app.callbacks.ConfigUpdateHandler
import app.data.UserInfoParser
import org.json.JSONObject

// Parsers of AccountApiImpl's responses ("data" of {status:"ok", data:{...}}), each handing on to the parser
// case that reads that response. User kinds: 1 e-mail login, 2 order login, 3 anonymous login.

fun anonymousLoginCallback(data: JSONObject): Any? = ConfigUpdateHandler(17)(data)

fun loginCallback(data: JSONObject, password: String): Any? = UserInfoParser.create(1, data, password)

fun orderIdCallback(data: JSONObject): Any? = ConfigUpdateHandler(15)(data)

fun syncCallback(data: JSONObject): Any? = CallbackDispatcher(0)(data)

fun checkServerCallback(data: JSONObject): Any? = CallbackDispatcher(2)(data)

fun ipInfoCallback(data: JSONObject): Any? = CallbackDispatcher(1)(data)

fun updateUserStateCallback(data: JSONObject): Any? = ConfigUpdateHandler(13)(data)
