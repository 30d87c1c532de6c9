/*
 * Formats one preferences entry as an indented "name = value" line, listing byte arrays element by
 * element.
 */
package app.coroutines

val ENTRY_FORMATTER: (Map.Entry<Any, Any>) -> String = { (key, value) ->
    val valuePart = when (value) {
        is ByteArray -> value.joinToString(", ", "[", "]")
        else -> value.toString()
    }
    "  ${(key as PreferenceKey).name} = $valuePart"
}
