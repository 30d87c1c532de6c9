package app.server

import org.json.JSONObject

// Adds a request's own fields to the signed JSON that RequestSigner builds.
class JsonParams(val json: JSONObject) {

    // Lists and maps go in as JSON arrays and objects.
    fun addData(key: String, value: Any?) {
        // wrap turns null into JSONObject.NULL, so the key is still written.
        json.put(key, JSONObject.wrap(value))
    }
}
