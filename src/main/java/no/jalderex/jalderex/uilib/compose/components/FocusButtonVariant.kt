/*
 * Two plain constants, DEFAULT and ACCENT, with no fields or methods.
 */
package no.jalderex.jalderex.uilib.compose.components

enum class FocusButtonVariant {
    DEFAULT,
    ACCENT
}
