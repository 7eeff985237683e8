package no.jalderex.jalderex.uilib.compose.components

/**
 * How a departure card presents its departure: on time, delayed, cancelled, without a train, or
 * served by alternative transport.
 */
enum class DepartureCardVariant {
    STANDARD,
    DELAY,
    CANCELLED,
    NO_TRAIN,
    ALT_TRANSPORT
}
