/*
 * Holds a departure's display texts, where the arrival and changed times are optional and default
 * to null.
 */
package no.jalderex.jalderex.uilib.compose.components

import no.jalderex.jalderex.uilib.compose.UiText

data class DepartureDetails(
    val departureTime: UiText,
    val arrivalTime: UiText? = null,
    val newDepartureTime: UiText? = null,
    val newArrivalTime: UiText? = null,
    val trackInformation: UiText,
)
