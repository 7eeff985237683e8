package braroZa.components.compose

/**
 * Severity levels for inline notifications, from informational up to error.
 */
enum class InlineNotificationVariant {
    INFORMATION,
    CAUTION,
    ERROR
}
