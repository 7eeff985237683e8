package no.jalderex.jalderex.uilib.compose.components

/**
 * What a time selection button offers: pick a time, match a flight, or leave now.
 */
enum class TimeSelectionButtonVariant {
    TimePicker,
    Flymatch,
    Now
}
