/*
 * Three plain constants, INFORMATION, CAUTION and ERROR, with no fields or methods.
 */
package no.jalderex.jalderex.uilib.compose.components

enum class InlineNotificationVariant {
    INFORMATION,
    CAUTION,
    ERROR
}
