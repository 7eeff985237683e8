/*
 * Maps integer settings to where the app review prompt may appear.
 */
package braroZa.utils

enum class AppReviewShowOn(val value: Int) {
    DISABLED(0),
    PROFILE(1),
    DEPARTURES(2),
    ALL(9);

    companion object {
        /**
         * Unknown values, e.g. 3, fall back to DISABLED.
         */
        fun fromValue(value: Int): AppReviewShowOn =
            values().firstOrNull { it.value == value } ?: DISABLED
    }
}
