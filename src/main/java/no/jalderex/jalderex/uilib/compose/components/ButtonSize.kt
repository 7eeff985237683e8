/*
 * Three plain size constants, BIG, MEDIUM and SMALL, with no fields.
 */
package no.jalderex.jalderex.uilib.compose.components

enum class ButtonSize {
    BIG,
    MEDIUM,
    SMALL
}
