package app.server

import app.callbacks.ConfigUpdateHandler
import app.data.SyncInfoParser
import app.data.UserInfoParser
import data.IpInfoParser
import org.json.JSONObject

// Parsers of AccountApiImpl's responses ("data" of {status:"ok", data:{...}}), each handing on to the parser
// that reads that response (the same ones CallbackDispatcher and ConfigUpdateHandler run). User kinds: 1 e-mail login, 2 order login, 3 anonymous login.

fun anonymousLoginCallback(data: JSONObject): Any? = ConfigUpdateHandler(17)(data)

/**
 * Kind 1 is the e-mail login; the password goes into the parsed user along with the response.
 */
fun loginCallback(data: JSONObject, password: String): Any? = UserInfoParser.create(1, data, password)

fun orderIdCallback(data: JSONObject): Any? = ConfigUpdateHandler(15)(data)

fun syncCallback(data: JSONObject): Any? = SyncInfoParser.parse(data)

/**
 * Takes the same parser as syncCallback, so both responses give the same type.
 */
fun checkServerCallback(data: JSONObject): Any? = SyncInfoParser.parse(data)

fun ipInfoCallback(data: JSONObject): Any? = IpInfoParser.parse(data)

fun updateUserStateCallback(data: JSONObject): Any? = ConfigUpdateHandler(13)(data)
