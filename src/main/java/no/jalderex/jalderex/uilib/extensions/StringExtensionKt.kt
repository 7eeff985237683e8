/*
 * Two string helpers: dot-separated appending to a builder, and title-casing a lowercase first
 * character with the default locale.
 */
package no.jalderex.jalderex.uilib.extensions

import java.util.Locale

fun StringBuilder.appendWithDot(value: Any?) {
    if (isEmpty()) {
        append(value)
    } else {
        // A value after earlier text gets ". " first, so appending "a" then "b" gives "a. b".
        append(". $value")
    }
}

fun String.capitalize(): String {
    return if (isNotEmpty()) {
        buildString {
            if (this@capitalize[0].isLowerCase()) {
                append(this@capitalize[0].titlecase(Locale.getDefault()))
            } else {
                append(this@capitalize[0].toString())
            }
            append(this@capitalize.substring(1))
        }
    } else {
        this
    }
}
