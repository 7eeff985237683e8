/*
 * Lists vibration patterns, each with a readable description and a length in milliseconds that
 * defaults to 50.
 */
package braroZa.utils.delegates

enum class AppVibrationType(val description: String, val length: Long = 50) {
    DEPRECATED_50(description = "Deprecated (50 ms)", length = 50),
    DEPRECATED_100(description = "Deprecated (100 ms)", length = 100),
    ONESHOT_50(description = "OneShot (50 ms)", length = 50),
    ONESHOT_100(description = "OneShot (100 ms)", length = 100),
    /**
     * The predefined and custom entries keep the default length of 50.
     */
    PREDEF_CLICK(description = "Predefined Click"),
    PREDEF_DOUBLE(description = "Predefined Double"),
    PREDEF_HEAVY(description = "Predefined Heavy"),
    CUSTOM_DOUBLE(description = "Custom Double");
}
