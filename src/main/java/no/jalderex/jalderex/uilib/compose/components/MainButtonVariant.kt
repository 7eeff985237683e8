/*
 * Four plain constants, PRIMARY through CRITICAL, with no fields or methods.
 */
package no.jalderex.jalderex.uilib.compose.components

enum class MainButtonVariant {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    CRITICAL
}
