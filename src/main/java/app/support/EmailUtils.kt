/*
 * Holds email regexes and helpers that match a string against a chosen pattern and shorten a
 * two-part domain.
 */
package app.support

import java.util.regex.Pattern

object EmailUtils {
    private val EMAIL_PATTERN: Pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
    /**
     * Anchored; the part after the last dot must be 2 to 14 letters or hyphens.
     */
    val EMAIL_ADDRESS_PATTERN: Pattern = Pattern.compile("^[a-zA-Z0-9_]+[a-zA-Z0-9\\-\\.\\+_]*@[a-zA-Z0-9]+[a-zA-Z0-9\\.\\-]*\\.[a-zA-Z\\-]{2,14}$")
    fun abbreviateDomain(text: String): String {
        if (text.isEmpty()) return text
        val parts = text.split(".")
        // Keeps two characters of the suffix, e.g. "example.com" gives "example.co"; "a.b.c" and
        // "x.y" come back unchanged.
        return if (parts.size != 2 || parts[1].length < 2) text else "${parts[0]}.${parts[1].substring(0, 2)}"
    }
    /**
     * Empty input is rejected without running the regex; matches() requires the whole string to
     * fit.
     */
    fun matchesEmail(email: String, pattern: Pattern): Boolean = if (email.isEmpty()) false else pattern.matcher(email).matches()
}

/** The stricter of the two patterns; the sign-in and sign-up forms check addresses against it. */
val strongEmailPattern: Pattern get() = EmailUtils.EMAIL_ADDRESS_PATTERN

fun String.matchesEmail(pattern: Pattern): Boolean = EmailUtils.matchesEmail(this, pattern)
